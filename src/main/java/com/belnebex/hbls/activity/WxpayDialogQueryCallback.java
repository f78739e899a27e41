/*
 * Receives the result of a manual WeChat Pay query made from the query dialog. On success, it
 * records the payment for the last requested tier and closes the dialog. On failure, it adds to
 * the fail counter it shares with the Alipay callback through QueryDialogHolder.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.wxpay.WxpayQueryListener;

class WxpayDialogQueryCallback implements WxpayQueryListener {
    final QueryDialogHolder holder;

    WxpayDialogQueryCallback(QueryDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(boolean success) {
        APP app = APP.getInstance();
        if (success) {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.showDialog...Wxpay: SUCCESS");
            // Channel code 2 marks a WeChat Pay payment.
            app.recordPayment(holder.redPacketManager.getLastActivateVipType(), 2);
            holder.redPacketManager.setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
            holder.dialog.dismiss();
            AnalyticsUtils.onEvent(holder.activity, "querypay_dialog_wxpay_ok");
        } else {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.showDialog...Wxpay: FAIL");
            ToastUtils.show("付款失败 未激活");
            holder.failCount++;
            // The equality test fires only on the second failure, which drops the pending trade
            // number and closes the dialog. Because the counter is shared, one Alipay failure plus
            // one WeChat failure also triggers it.
            if (2 == holder.failCount) {
                holder.redPacketManager.setLastActivateOutTradeNo(null);
                holder.dialog.dismiss();
            }
            AnalyticsUtils.onEvent(holder.activity, "querypay_dialog_wxpay_fail");
        }
    }
}
