/*
 * Handles the dialog shown after a "don't ask again" denial. The right button calls
 * SystemUtils.openAppDetailSettings with the package name and relabels the left button, and the
 * left button closes the dialog and rechecks the permissions.
 */
package com.belnebex.hbls.permission;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.belnebex.hbls.R;
import com.belnebex.hbls.util.CustomDialog;
import com.belnebex.hbls.util.DialogButtonListener;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.util.List;

class PermissionRetryListener implements DialogButtonListener {
    final PermissionActivity owner;
    final List<String> permissions;

    PermissionRetryListener(PermissionActivity permissionActivity, List<String> list) {
        this.owner = permissionActivity;
        this.permissions = list;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
        boolean allGranted = true;
        for (String permission : this.permissions) {
            // The loop stops at the first permission still not granted, so a single refusal makes
            // the result false.
            if (ContextCompat.checkSelfPermission(this.owner, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        ToastUtils.show(allGranted ? "权限已允许" : "权限被拒绝");
        this.owner.callback.onResult(allGranted);
    }

    @Override
    public void onRightClick(Dialog dialog) {
        SystemUtils.openAppDetailSettings(this.owner, this.owner.getPackageName());
        // The dialog stays open, and the blue "return" label lets the user come back and trigger
        // the recheck.
        Button button = ((CustomDialog) dialog).getLeftButton();
        button.setText("返回");
        button.setTextColor(this.owner.getResources().getColor(R.color.dialog_btn_confirm_blue));
    }
}
