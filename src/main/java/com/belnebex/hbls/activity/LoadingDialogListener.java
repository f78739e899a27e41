/*
 * Confirm action of a loading-screen dialog. It dismisses the dialog and enters the main screen
 * only when checkPermission passes.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.util.DialogButtonListener;
import com.belnebex.hbls.util.SystemUtils;

class LoadingDialogListener implements DialogButtonListener {

    final LoadingActivity activity;

    LoadingDialogListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        // On failure, the dialog stays open, so the user can confirm again after granting access.
        if (SystemUtils.checkPermission(activity, true)) {
            dialog.dismiss();
            activity.startMain();
        }
    }
}
