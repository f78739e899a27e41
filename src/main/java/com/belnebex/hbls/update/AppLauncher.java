package com.belnebex.hbls.update;

import com.belnebex.hbls.permission.PermissionActivity;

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
}
