/*
 * Buttons of the reward dialog: cancel closes it; the tip button pays the tip through Alipay, and
 * only the status "TRADE_SUCCESS" records the reward and its time.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.text.TextUtils;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.DialogButtonListener;
import com.belnebex.hbls.util.ToastUtils;

import pay.sdk.core.alipay.AlipayClient;
import pay.sdk.core.alipay.AlipayQueryListener;

/**
 * Drives the reward dialog's two buttons and receives the Alipay result of the tip it starts. The
 * right button remembers the dialog and starts a payment of REWARD_FEE with this object as the
 * result listener. onResult then either records the reward and closes that dialog, or only shows a
 * toast. Because one object is both the button listener and the payment listener, onRightClick
 * must set dialog before onResult runs.
 */
class RewardDialogListener implements DialogButtonListener, AlipayQueryListener {

    static final float REWARD_FEE = 2.0f;

    final QhbActivity activity;
    Dialog dialog;

    RewardDialogListener(QhbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(Dialog d) {
        d.dismiss();
    }

    @Override
    public void onRightClick(Dialog d) {
        dialog = d;
        // The trade title is the configured prefix plus the current time in milliseconds, so the
        // title differs for tips started in different milliseconds.
        AlipayClient.pay(activity, PayDialogCallback.getAlipayAppId(),
                AppConfig.payTradeTitlePrefix + System.currentTimeMillis(), REWARD_FEE, "打赏", this);
    }

    @Override
    public void onResult(String tradeStatus) {
        // TextUtils.equals is false for a null status too. Any status other than exactly
        // TRADE_SUCCESS, null included, records nothing and leaves the dialog open.
        if (TextUtils.equals(tradeStatus, "TRADE_SUCCESS")) {
            RedPacketManager.getInstance().addPaymentReward(REWARD_FEE);
            RedPacketManager.getInstance().saveRewardSuccessTime();
            ToastUtils.show("打赏成功，感谢您的支持！");
            dialog.dismiss();
        } else {
            ToastUtils.show("打赏未完成，未付款");
        }
    }
}
