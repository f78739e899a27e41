/*
 * Posted by SettingPayHelper.scheduleStart when the settings screen opens: a trade that was
 * started but never confirmed paid is queried through the channel it was paid with (the account
 * recorded by PayDialogCallback). WeChat Pay answers WxpayQueryCallback; the Alipay answer comes
 * back to onResult. An unpaid answer opens the manual query dialog (SettingActivity.onQueryFailed).
 */
package com.belnebex.hbls.activity;

import android.text.TextUtils;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.alipay.AlipayClient;
import pay.sdk.core.alipay.AlipayQueryListener;
import pay.sdk.core.wxpay.WxpayClient;

class InitRunnable implements Runnable, AlipayQueryListener {

    final SettingPayHelper helper;
    String orderNo;

    InitRunnable(SettingPayHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        RedPacketManager manager = RedPacketManager.getInstance();
        orderNo = manager.getLastActivateOutTradeNo();
        if (orderNo == null || helper.activity.isFinishing()) {
            return;
        }
        String account = manager.getAlipayWxpayAccount();
        if (account != null && account.startsWith("wx")) {
            WxpayClient.query(AppConfig.wxAppId, AppConfig.wxMchAccount, AppConfig.wxApiKey, orderNo,
                    new WxpayQueryCallback(helper.activity, orderNo));
        } else {
            AlipayClient.query(PayDialogCallback.getAlipayAppId(), orderNo, this);
        }
    }

    @Override
    public void onResult(String tradeStatus) {
        if (TextUtils.equals(tradeStatus, "TRADE_SUCCESS")) {
            RedPacketManager manager = RedPacketManager.getInstance();
            APP.getInstance().recordPayment(manager.getLastActivateVipType(), 1);
            manager.setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
        } else {
            ToastUtils.show("付款失败 未激活");
            helper.activity.onQueryFailed(orderNo);
        }
    }
}
