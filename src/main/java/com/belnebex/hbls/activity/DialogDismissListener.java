/*
 * Click listener that only dismisses the dialog it was built with, so any view can use it as a
 * close button.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener(SettingActivity dialogHostActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
