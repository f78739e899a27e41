/*
 * Acts on the payment dialog's choice: for Alipay (1) or WeChat Pay (2) it records the pending
 * trade and the payee account, then starts the payment. The Alipay answer comes back to onResult;
 * the WeChat Pay answer arrives as the "action_wx_pay_result" broadcast (WxpayResultReceiver).
 * An unpaid trade stays pending, so the settings screen queries it again on its next start.
 */
package com.belnebex.hbls.activity;

import android.text.TextUtils;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.ActionCallback;
import com.belnebex.hbls.util.PayDialog;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.alipay.AlipayClient;
import pay.sdk.core.alipay.AlipayQueryListener;
import pay.sdk.core.wxpay.WxpayClient;

class PayDialogCallback implements ActionCallback, AlipayQueryListener {

    final SettingPayHelper helper;
    /**
     * Tier of the dialog, delivered by onExtra before onAction.
     */
    int vipType;

    PayDialogCallback(SettingPayHelper helper) {
        this.helper = helper;
    }

    // 服务器配置的支付宝appid优先，否则用本渠道自带的
    static String getAlipayAppId() {
        String appId = RedPacketManager.getInstance().getXzcAlipayAppId();
        if (TextUtils.isEmpty(appId)) {
            appId = APP.getInstance().getString(R.string.xzc_alipay_appid);
        }
        return appId;
    }

    @Override
    public void onAction(int id) {
        // 0: the dialog was closed
        if (1 != id && 2 != id) {
            return;
        }
        RedPacketManager manager = RedPacketManager.getInstance();
        float fee = PayDialog.getFee(vipType);
        String outTradeNo = AppConfig.payTradeTitlePrefix + vipType + System.currentTimeMillis();
        String subject = AppConfig.payTradeTitlePrefix + (2 == vipType ? "高级版" : "普通版");
        manager.saveLastActivate(vipType, fee, outTradeNo);
        if (1 == id) {
            String appId = getAlipayAppId();
            manager.setAlipayWxpayAccount(AppConfig.formatAlipayAccount(appId));
            AlipayClient.pay(helper.activity, appId, outTradeNo, fee, subject, this);
        } else {
            manager.setAlipayWxpayAccount(AppConfig.wxAppId);
            WxpayClient.pay(helper.activity, AppConfig.wxAppId, AppConfig.wxMchAccount, AppConfig.wxApiKey,
                    outTradeNo, fee, subject);
        }
    }

    @Override
    public void onExtra(long extra) {
        vipType = (int) extra;
    }

    @Override
    public void onResult(String tradeStatus) {
        if (TextUtils.equals(tradeStatus, "TRADE_SUCCESS")) {
            APP.getInstance().recordPayment(vipType, 1);
            RedPacketManager.getInstance().setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
        } else {
            ToastUtils.show("付款未完成 未激活");
        }
    }
}
