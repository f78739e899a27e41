/*
 * Receives the "action_wx_pay_result" broadcast that ends a WeChat Pay trade started from the
 * settings screen; SettingActivity hands it to SettingPayHelper, which registers it. A paid result
 * activates the pending tier; otherwise the trade stays pending and Alipay is suggested.
 */
package com.belnebex.hbls.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

class WxpayResultReceiver extends BroadcastReceiver {

    final SettingActivity activity;

    WxpayResultReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RedPacketManager manager = RedPacketManager.getInstance();
        LogUtils.log("", "xzh.wxpay...onReceive..." + intent.getStringExtra("out_trade_no"));
        if (intent.getBooleanExtra("success", false)) {
            APP.getInstance().recordPayment(manager.getLastActivateVipType(), 2);
            manager.setLastActivateOutTradeNo(null);
            ToastUtils.show("付款成功 已激活");
        } else {
            ToastUtils.show("付款未完成 未激活");
            APP.getInstance().getHandler().postDelayed(new ToastRunnable(activity), 2000);
        }
    }
}
