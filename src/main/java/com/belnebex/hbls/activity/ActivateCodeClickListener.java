/*
 * Buttons of the activation-code dialog (SettingPayHelper.showActivateCodeDialog). Close shuts
 * the dialog; feedback copies the user info again; submit accepts the normal (first hash) or the
 * advanced (second hash) code of this account and activates that tier as payment method 3; the
 * cancel button accepts the cancellation code (HashUtils.hashThird), ends the activation and
 * records the cancel time. Any other code is refused.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.HashUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.ToastUtils;

/**
 * One listener serves all four dialog buttons; onClick tells them apart by comparing the clicked
 * view with each stored button, so a view that is none of them does nothing.
 */
class ActivateCodeClickListener implements View.OnClickListener {

    final SettingPayHelper helper;
    final Button closeButton;
    final Dialog dialog;
    final Button feedbackButton;
    final String info;
    final Button submitButton;
    final EditText passwordEdit;
    final APP app;
    final Button cancelVipButton;

    ActivateCodeClickListener(SettingPayHelper helper, Button closeButton, Dialog dialog, Button feedbackButton,
                              String info, Button submitButton, EditText passwordEdit, APP app,
                              Button cancelVipButton) {
        this.helper = helper;
        this.closeButton = closeButton;
        this.dialog = dialog;
        this.feedbackButton = feedbackButton;
        this.info = info;
        this.submitButton = submitButton;
        this.passwordEdit = passwordEdit;
        this.app = app;
        this.cancelVipButton = cancelVipButton;
    }

    @Override
    public void onClick(View v) {
        // The code is read and trimmed once, before the branch on the button; close and feedback
        // ignore it, and surrounding spaces never make a valid code fail.
        String code = passwordEdit.getText().toString().trim();
        RedPacketManager manager = RedPacketManager.getInstance();
        if (v == closeButton) {
            dialog.dismiss();
        } else if (v == feedbackButton) {
            ClipboardManager cm = (ClipboardManager) helper.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("user_info", info));
            ToastUtils.show(helper.activity.getString(R.string.id_copy_success));
        } else if (v == submitButton) {
            // The advanced code is compared first, so if both hashes give the same decimal string
            // the advanced tier (2) wins; a code matching neither leaves 0 and is refused below.
            int vipType = 0;
            if (code.equals(String.valueOf(app.getSecondHash()))) {
                vipType = 2;
            } else if (code.equals(String.valueOf(app.getFirstHash()))) {
                vipType = 1;
            }
            if (0 == vipType) {
                ToastUtils.show("激活码错误，请核对后重新输入");
                return;
            }
            // 激活码的订单号以c开头
            manager.saveLastActivate(vipType, 0, "c" + System.currentTimeMillis());
            // The tier is recorded with payment method 3. Clearing the pending trade number
            // afterwards makes InitRunnable.run return early, so this activation is never queried
            // as an unpaid trade.
            app.recordPayment(vipType, 3);
            manager.setLastActivateOutTradeNo(null);
            ToastUtils.show(2 == vipType ? "高级版 已激活" : "普通版 已激活");
            dialog.dismiss();
        } else if (v == cancelVipButton) {
            // The cancellation code is HashUtils.hashThird of the current account, compared as its
            // decimal string against the trimmed input.
            if (!code.equals(String.valueOf(HashUtils.hashThird(app.getAccount())))) {
                ToastUtils.show("注销码错误，请核对后重新输入");
                return;
            }
            manager.saveActivation(app.getAccount(), -1, -1);
            manager.saveCancelVipTime();
            ToastUtils.show("已注销激活");
            dialog.dismiss();
        }
    }
}
