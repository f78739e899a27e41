/*
 * Receives the result of an automatic WeChat Pay order query made from SettingActivity. On
 * success, it records the payment for the last requested tier and clears the stored trade number.
 * On failure, it hands the order number back to the activity through onQueryFailed.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.wxpay.WxpayQueryListener;

class WxpayQueryCallback implements WxpayQueryListener {

    final SettingActivity activity;
    final String orderNo;

    WxpayQueryCallback(SettingActivity activity, String orderNo) {
        this.activity = activity;
        this.orderNo = orderNo;
    }

    @Override
    public void onResult(boolean success) {
        APP app = APP.getInstance();
        if (success) {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.autoQuery...Wxpay: SUCCESS");
            RedPacketManager manager = RedPacketManager.getInstance();
            // Channel code 2 marks a WeChat Pay payment; the Alipay callbacks use 1.
            app.recordPayment(manager.getLastActivateVipType(), 2);
            // Clearing the trade number means this order is no longer treated as pending.
            manager.setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
            AnalyticsUtils.onEvent(activity, "querypay_auto_wxpay_ok");
        } else {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.autoQuery...Wxpay: FAIL");
            ToastUtils.show("付款失败 未激活");
            // Only the failure path uses orderNo.
            activity.onQueryFailed(orderNo);
            AnalyticsUtils.onEvent(activity, "querypay_auto_wxpay_fail");
        }
    }
}
