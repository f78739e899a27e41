/*
 * Agree and refuse buttons of the consent dialog. Agree records the consent and goes on to the
 * permissions; refuse leaves the app.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.belnebex.hbls.RedPacketManager;

class ProtectClickListener implements View.OnClickListener {

    final ProtectDialogRunnable runnable;
    final Button okButton;
    final Dialog dialog;
    final Button cancelButton;

    ProtectClickListener(ProtectDialogRunnable runnable, Button okButton, Dialog dialog, Button cancelButton) {
        this.runnable = runnable;
        this.okButton = okButton;
        this.dialog = dialog;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v == okButton) {
            RedPacketManager.getInstance().markSignAgreeClicked();
            new PhonePermissionCallback(runnable.activity).onResult(true);
        } else if (v == cancelButton) {
            runnable.activity.finish();
        }
    }
}
