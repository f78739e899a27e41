/*
 * Base activity that requests runtime permissions and reports a single boolean through a
 * PermissionCallback. A request stores the permissions, their messages, the retry mode and the
 * callback, and then asks the system only for the permissions not yet granted. The answer arrives
 * in onRequestPermissionsResult, where denials become a message that is then reported,
 * re-requested, or shown in a dialog whose listener finishes the flow. Each new request overwrites
 * the stored fields.
 */
package com.belnebex.hbls.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.activity.LoadingActivity;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.CustomDialog;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {
    /**
     * Runs parallel to permissions: message i explains permission i and is looked up by that
     * index.
     */
    private String[] permissionMessages;
    /**
     * Package-private so that the dialog listeners in this package can deliver the final result.
     */
    PermissionCallback callback;
    /**
     * True for requestPermissionsUntilGranted, where a plain denial triggers a new request instead
     * of a false result.
     */
    private boolean retryOnDeny;
    private String[] permissions;

    private void requestPermissionsInternal(String[] perms, String[] messages, boolean retry, PermissionCallback permissionCallback) {
        // Null, empty or mismatched arrays and a null callback are only logged, and the callback
        // is never called.
        if (perms == null || perms.length <= 0 || messages == null || messages.length <= 0 || perms.length != messages.length || permissionCallback == null) {
            LogUtils.error("requestPermissions", "dev.requestPermissions...入参错误");
            return;
        }
        this.permissions = perms;
        this.permissionMessages = messages;
        this.retryOnDeny = retry;
        this.callback = permissionCallback;
        List<String> list = new ArrayList<>();
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                LogUtils.debug("requestPermissions", "dev.requestPermissions...." + permission + ": " + '✖');
                list.add(permission);
            } else {
                LogUtils.debug("requestPermissions", "dev.requestPermissions...." + permission + ": " + '√');
            }
        }
        // When everything is already granted, the callback fires at once with true and no system
        // prompt appears.
        if (list.isEmpty()) {
            this.callback.onResult(true);
        } else {
            // Request code 1 must match the check at the top of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), 1);
        }
    }

    /**
     * 发起权限请求，拒绝后回调 {@code granted=false}；若已选择不再询问，则提示去设置。
     *
     * @param permissions        权限列表，如 {@link android.Manifest.permission#CAMERA}
     * @param permissionMessages 每项权限的说明文字，数量须与 {@code permissions} 一致
     * @param callback           权限请求结果回调，不可为 {@code null}
     */
    public void requestPermissions(String[] permissions, String[] permissionMessages, PermissionCallback callback) {
        requestPermissionsInternal(permissions, permissionMessages, false, callback);
    }

    /**
     * 发起权限请求，用户拒绝后再次请求；若已选择不再询问，则提示去设置或退出。
     *
     * @param permissions        权限列表，如 {@link android.Manifest.permission#CAMERA}
     * @param permissionMessages 每项权限的说明文字，数量须与 {@code permissions} 一致
     * @param callback           权限请求结果回调，不可为 {@code null}
     */
    public void requestPermissionsUntilGranted(String[] permissions, String[] permissionMessages, PermissionCallback callback) {
        requestPermissionsInternal(permissions, permissionMessages, true, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP app = APP.getInstance();
        // When both APP flags are false, LoadingActivity is started (unless this is it) and a
        // reinit event is logged, and this activity still finishes creating.
        if (!app.created && !app.unusedFlag && !(this instanceof LoadingActivity)) {
            startActivity(new Intent(this, LoadingActivity.class));
            AnalyticsUtils.onEvent(this, "error_app_reinit");
        }
    }

    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Other request codes, empty result arrays, which the system delivers for an
        // interrupted request, and a result that reaches a recreated screen, which holds no
        // request, are ignored, and no callback fires for them.
        if (1 == requestCode && grantResults.length > 0 && this.callback != null) {
            List<String> deniedList = new ArrayList<>();
            boolean neverAsk = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedList.add(requestedPermissions[i]);
                    // A false rationale flag right after a denial means the user chose not to be
                    // asked again.
                    boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermissions[i]);
                    LogUtils.debug("requestPermissions", "dev.requestPermissions...." + requestedPermissions[i] + "  isNeverAsks:" + !showRationale);
                    if (!showRationale) {
                        neverAsk = true;
                    }
                }
            }
            if (deniedList.isEmpty()) {
                this.callback.onResult(true);
                return;
            }
            // The message lists the text of each denied permission on its own line. For example,
            // with permissions {A, B}, messages {mA, mB} and only B denied, the result is the
            // heading followed by "\nmB".
            StringBuilder message = new StringBuilder();
            message.append("【请允许以下权限】");
            for (String permission : deniedList) {
                for (int j = 0; j < this.permissions.length; j++) {
                    if (TextUtils.equals(permission, this.permissions[j])) {
                        message.append("\n").append(this.permissionMessages[j]);
                    }
                }
            }
            if (!this.retryOnDeny) {
                // Without retry, a plain denial is reported right away as a toast and false.
                if (!neverAsk) {
                    ToastUtils.show(message.toString());
                    this.callback.onResult(false);
                    return;
                }
                // A never-ask denial gets a dialog instead, and PermissionRetryListener delivers
                // the result later from its left button.
                CustomDialog customDialog = new CustomDialog(this, message + "\n" + getString(R.string.please_allow_permission_notice), "取消", "去设置", new PermissionRetryListener(this, deniedList));
                customDialog.getMessageView().setGravity(Gravity.LEFT);
                // The dialog is not cancelable, so the back key cannot bypass its buttons.
                customDialog.setCancelable(false);
                customDialog.show();
            } else if (!neverAsk) {
                // Repeats the whole original request, and permissions already granted are filtered
                // out again there.
                requestPermissionsUntilGranted(this.permissions, this.permissionMessages, this.callback);
            } else {
                // With retry and a never-ask denial, only settings or exit remain, and the
                // callback is never called.
                CustomDialog customDialog2 = new CustomDialog(this, message + "\n" + getString(R.string.please_allow_permission_notice), "退出", "去设置", new ExitAppListener(this));
                customDialog2.getMessageView().setGravity(Gravity.LEFT);
                customDialog2.setCancelable(false);
                customDialog2.show();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }
}
