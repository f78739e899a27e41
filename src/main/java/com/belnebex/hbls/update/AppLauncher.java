package com.belnebex.hbls.update;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.belnebex.hbls.permission.PermissionActivity;
import com.belnebex.hbls.util.ActionCallback;

// SKELETON (issue 8)
public class AppLauncher {

    public static void launch(PermissionActivity activity, ShareChannel channel, String appName,
                              String packageName, SimpleCallback callback) {
    }

    public static void reset() {
    }

    public static boolean canShowDialog(PermissionActivity activity) {
        return false;
    }

    public static void showUpdateDialog(PermissionActivity activity, AppUpdateInfo info) {
    }

    public static boolean startDownload(PermissionActivity activity, AppUpdateInfo info, boolean update) {
        return false;
    }

    public static void resetDownloadState(PermissionActivity activity) {
    }

    public static int versionToDate(String versionName) {
        return 0;
    }

    public static int getForceUpdateDate() {
        return 0;
    }

    // the update package's own listeners, handed out to the screens that use them
    public static ActionCallback feedbackCallback(Activity activity) {
        return new FeedbackActionCallback(activity);
    }

    public static View.OnClickListener rateListener(Activity activity) {
        return new RateClickListener(activity);
    }

    public static View.OnClickListener dismissListener(Button dismissButton, Dialog dialog) {
        return new DialogDismissListener(dismissButton, dialog);
    }
}
