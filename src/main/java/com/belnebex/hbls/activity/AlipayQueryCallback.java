/*
 * Receives the result of a manual Alipay query made from the query dialog. Only the exact status
 * "TRADE_SUCCESS" counts as paid. The fail counter is shared through QueryDialogHolder with the
 * WeChat callback, so failures from both channels add up.
 */
package com.belnebex.hbls.activity;

import android.text.TextUtils;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.alipay.AlipayQueryListener;

class AlipayQueryCallback implements AlipayQueryListener {
    final QueryDialogHolder holder;

    AlipayQueryCallback(QueryDialogHolder h) {
        holder = h;
    }

    @Override
    public void onResult(String s) {
        APP app = APP.getInstance();
        // TextUtils.equals accepts a null status and then treats it as a failure.
        if (TextUtils.equals(s, "TRADE_SUCCESS")) {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.showDialog...Alipay: SUCCESS");
            // Channel code 1 marks an Alipay payment.
            app.recordPayment(holder.redPacketManager.getLastActivateVipType(), 1);
            holder.redPacketManager.setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
            holder.dialog.dismiss();
            AnalyticsUtils.onEvent(holder.activity, "querypay_dialog_alipay_ok");
        } else {
            LogUtils.log("", "xzh.queryAlipayWxpayUnKnowPayResult.showDialog...Alipay: FAIL");
            ToastUtils.show("付款失败 未激活");
            holder.failCount++;
            // On exactly the second failure, the pending trade number is dropped and the dialog is
            // closed, so the user gets one retry.
            if (2 == holder.failCount) {
                holder.redPacketManager.setLastActivateOutTradeNo(null);
                holder.dialog.dismiss();
            }
            AnalyticsUtils.onEvent(holder.activity, "querypay_dialog_alipay_fail");
        }
    }
}
