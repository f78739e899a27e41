/*
 * Handles the dialog shown when permissions stay denied in retry mode. Both buttons finish
 * PermissionActivity, the right one after calling SystemUtils.openAppDetailSettings with the
 * package name, and neither reports a result to the callback.
 */
package com.belnebex.hbls.permission;

import android.app.Dialog;

import com.belnebex.hbls.util.DialogButtonListener;
import com.belnebex.hbls.util.SystemUtils;

class ExitAppListener implements DialogButtonListener {
    final PermissionActivity activity;

    ExitAppListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
        this.activity.finish();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        SystemUtils.openAppDetailSettings(this.activity, this.activity.getPackageName());
        dialog.dismiss();
        this.activity.finish();
    }
}
