/*
 * Reports a background QQ_OFFLINE download started by AppUpdateTask. Progress appears as toasts,
 * success installs the saved package, and any result other than 1 counts as failure and opens the
 * download address in a browser.
 */
package com.belnebex.hbls.update;

import com.belnebex.hbls.R;
import com.belnebex.hbls.net.DownloadListener;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

/**
 * QQ离线模式下的应用下载监听器
 *
 */
class QqOfflineDownloadListener implements DownloadListener {

    final AppUpdateTask task;
    final AppUpdateInfo info;

    QqOfflineDownloadListener(AppUpdateTask task, AppUpdateInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void onProgress(int percent) {
        ToastUtils.show("下载进度：" + percent + "%");
    }

    @Override
    public void onFinished(int result, File target) {
        if (1 == result) {
            ToastUtils.show("下载完成，安装包保存在：\n手机桌面>文件管理>" + task.activity.getString(R.string.app_name));
            AnalyticsUtils.onEvent(task.activity, "qq_offline_downloader_succ");
            SystemUtils.installApk(task.activity, target);
        } else {
            ToastUtils.show("下载失败");
            AnalyticsUtils.onEvent(task.activity, "qq_offline_web_start");
            SystemUtils.openBrowser(task.activity, info.downloadUrl, "下载应用(推荐浏览器)");
        }
    }
}
