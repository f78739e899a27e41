/*
 * Entry point for the update check, allowing only one check at a time. launch starts an
 * AppUpdateTask unless the previous one is still pending or running, and keeps the caller's
 * callback in a static field. reset ends the check: it drops the task and runs the stored callback
 * once. showUpdateDialog asks for storage write permission before UpdateDialogCallback takes over,
 * and startDownload only tells whether DownloadManager is busy.
 */
package com.belnebex.hbls.update;

import android.Manifest;
import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.net.DownloadManager;
import com.belnebex.hbls.permission.PermissionActivity;
import com.belnebex.hbls.util.ActionCallback;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.ToastUtils;

/**
 * 应用升级检查入口: 同一时间只运行一个检查任务
 */
public class AppLauncher {

    static AppUpdateTask task;
    static SimpleCallback callback;

    public static void launch(PermissionActivity activity, ShareChannel channel, String appName,
                              String packageName, SimpleCallback callback) {
        // A null or FINISHED task lets a new check start; a call during a running check is ignored
        // and its callback never runs.
        if (null != task && AsyncTask.Status.FINISHED != task.getStatus()) {
            LogUtils.log("AppUpdateUtils", "检查进行中");
            return;
        }
        AppLauncher.callback = callback;
        task = new AppUpdateTask(appName, packageName, channel, activity);
        task.execute();
    }

    // 结束本次检查
    public static void reset() {
        task = null;
        // The callback is read and cleared before it runs, so a second reset calls nothing and a
        // callback that calls launch keeps its new callback.
        SimpleCallback simpleCallback = callback;
        callback = null;
        if (null != simpleCallback) {
            simpleCallback.call();
        }
    }

    public static boolean canShowDialog(PermissionActivity activity) {
        // A finishing activity can no longer show a dialog.
        return null != activity && !activity.isFinishing();
    }

    public static void showUpdateDialog(PermissionActivity activity, AppUpdateInfo info) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new String[]{"写手机存储：保存安装包"},
                new UpdateDialogCallback(activity, info));
    }

    // 返回true表示暂不能开始下载
    public static boolean startDownload(PermissionActivity activity, AppUpdateInfo info, boolean update) {
        // True while a download runs, false when the caller may start one.
        if (DownloadManager.isDownloading()) {
            ToastUtils.show("应用下载中，请稍候...");
            return true;
        }
        return false;
    }

    // 下载失败后调用: 此时 DownloadManager 已清除下载状态, 这里只置取消标记 (下次下载开始时复位)
    public static void resetDownloadState(PermissionActivity activity) {
        DownloadManager.cancel();
    }

    public static int versionToDate(String versionName) {
        return AppInfo.parseDateDigits(versionName);
    }

    // 强制升级日期, 取微信与QQ中较晚的一个
    public static int getForceUpdateDate() {
        // The larger of the two wins, e.g. dateW 20180301 and dateQ 20180415 give 20180415.
        return Math.max(AppConfig.dateW, AppConfig.dateQ);
    }

    // the update package's own listeners, handed out to the screens that use them
    public static ActionCallback feedbackCallback(Activity activity) {
        return new FeedbackActionCallback(activity);
    }

    public static View.OnClickListener rateListener(Activity activity) {
        return new RateClickListener(activity);
    }
}
