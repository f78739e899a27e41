/*
 * Handles the four controls of the update dialog built by UpdateDialogCallback, taking the update
 * info and activity from that owner. The update button installs an already saved package or starts
 * a download reported to DialogDownloadListener. For 45 seconds after a failed download has opened
 * the browser, it only shows a waiting toast. Ignore stores the version name so that automatic
 * checks skip it. Ignore and close both cancel any download, dismiss the dialog and reset
 * AppLauncher.
 */
package com.belnebex.hbls.update;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.net.DownloadManager;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

/**
 * 版本升级弹窗点击监听器
 *
 */
class DialogClickListener implements View.OnClickListener {

    final UpdateDialogCallback owner;

    final Button updateButton;
    final File apkFile;
    final TextView ignoreView;
    final Dialog dialog;
    final TextView closeView;
    final TextView feedbackView;

    /**
     * Set by DialogDownloadListener when a download fails and the browser is opened. It stays 0
     * until then, which makes the elapsed time far above 45 seconds.
     */
    long lastClickMillis;

    DialogClickListener(UpdateDialogCallback owner, Button updateButton, File apkFile,
                        TextView ignoreView, Dialog dialog, TextView closeView, TextView feedbackView) {
        this.owner = owner;
        this.updateButton = updateButton;
        this.apkFile = apkFile;
        this.ignoreView = ignoreView;
        this.dialog = dialog;
        this.closeView = closeView;
        this.feedbackView = feedbackView;
    }

    @Override
    public void onClick(View view) {
        if (view == updateButton) {
            // elapsedSeconds > 0 防止未初始化lastClickMillis 和 时间被修改的异常情况
            long elapsedSeconds = (System.currentTimeMillis() - lastClickMillis) / 1000;
            if (elapsedSeconds > 0 && elapsedSeconds < 45) {
                ToastUtils.showLong("已启动浏览器下载\n请稍等" + (45 - elapsedSeconds) + "秒");
            } else if (DownloadManager.isDownloading()) {
                ToastUtils.show("应用下载中，请稍候...");
            } else {
                // 开始下载应用新版
                AnalyticsUtils.onEvent(owner.activity, "update_dialog_update_click");
                if (apkFile.exists()) {
                    LogUtils.log("AppUpdateUtils", "应用已下载,直接安装.");
                    ToastUtils.show("安装包保存在：\n手机桌面>文件管理>"
                            + owner.activity.getString(R.string.app_name));
                    AnalyticsUtils.onEvent(owner.activity, "update_install_start");
                    SystemUtils.installApk(owner.activity, apkFile);
                } else if (TextUtils.isEmpty(owner.info.downloadUrl)) {
                    LogUtils.log("AppUpdateUtils", "下载地址为空");
                } else if (!AppLauncher.startDownload(owner.activity, owner.info, true)) {
                    LogUtils.log("", "DownloadFile...应用下载中.升级.update.appUpdateInfo.file_size："
                            + owner.info.fileSize + "MB");
                    ToastUtils.show("应用下载中，请稍候...");
                    DownloadManager.download(owner.info.downloadUrl, apkFile,
                            new DialogDownloadListener(this));
                    AnalyticsUtils.onEvent(owner.activity, "update_downloader_start");
                }
            }
        } else if (view == ignoreView) {
            DownloadManager.cancel();
            // AppUpdateTask compares against this stored name on automatic checks and skips the
            // dialog for that version.
            RedPacketManager.getInstance().setAppUpdateIgnoreVersion(owner.info.versionName);
            ToastUtils.show(owner.info.versionName + "\n版本已忽略");
            dialog.dismiss();
            AppLauncher.reset();
        } else if (view == closeView) {
            DownloadManager.cancel();
            dialog.dismiss();
            AppLauncher.reset();
        } else if (view == feedbackView) {
            ToastUtils.show("若升级失败，请反馈。\n邮箱："
                    + AppConfig.feedbackEmail + "\n" + AppConfig.feedbackGroup);
        }
    }
}
