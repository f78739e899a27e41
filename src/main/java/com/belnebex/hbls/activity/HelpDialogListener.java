/*
 * Handles the new-user guide dialog. The left button opens HelpActivity with argument 4 and leaves
 * the dialog open. The right button dismisses the dialog, clears the activity's guideDialog
 * reference and records that the guide was clicked.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.DialogButtonListener;

class HelpDialogListener implements DialogButtonListener {
    final QhbActivity activity;

    HelpDialogListener(QhbActivity qhbActivity) {
        this.activity = qhbActivity;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        this.activity.context.startActivity(HelpActivity.newIntent(this.activity.context, 4));
    }

    @Override
    public void onRightClick(Dialog dialog) {
        dialog.dismiss();
        this.activity.guideDialog = null;
        RedPacketManager.getInstance().markNewUserGuideClicked();
    }
}
