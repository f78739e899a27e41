/*
 * Runnable that shows a fixed two-line toast suggesting another payment method if the first one
 * fails.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.util.ToastUtils;

class ToastRunnable implements Runnable {
    ToastRunnable(SettingActivity dialogHostActivity) {
    }

    @Override
    public void run() {
        ToastUtils.show("若微信支付失败\n推荐用支付宝！");
    }
}
