/*
 * Buttons of the main screen's paid-tier dialogs (the normal or advanced tier offer and the
 * trial-over notice): cancel closes the dialog, confirm closes it and opens the settings screen
 * with the paid tiers.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.util.DialogButtonListener;

class SettingDialogListener implements DialogButtonListener {

    final QhbActivity activity;

    SettingDialogListener(QhbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        dialog.dismiss();
        activity.startActivity(SettingActivity.newIntent(activity, 0));
    }
}
