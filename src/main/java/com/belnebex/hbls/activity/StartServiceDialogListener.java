/*
 * Handles the dialog that asks to start the red-packet service. Cancel dismisses the dialog and
 * clears the starter's reference. Confirm tries to start the service, shows a toast and sets
 * AppConfig.extraCount to 2.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.util.DialogButtonListener;
import com.belnebex.hbls.util.ToastUtils;

class StartServiceDialogListener implements DialogButtonListener {

    final QhbServiceStarter holder;

    StartServiceDialogListener(QhbServiceStarter holder) {
        this.holder = holder;
    }

    @Override
    public void onLeftClick(Dialog d) {
        d.dismiss();
        // Clearing the reference lets the starter tell that no dialog is showing.
        holder.dialog = null;
    }

    @Override
    public void onRightClick(Dialog d) {

        // Confirm does not dismiss the dialog. Any exception from starting the service is only
        // printed, and then the toast and extraCount update are skipped.
        try {
            QhbServiceStarter.startService(holder.activity);
            ToastUtils.show(holder.activity.getString(R.string.start_qhb_service));
            AppConfig.extraCount = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
