/*
 * Reports a dialog-started download back into the dialog through the DialogClickListener it was
 * built with, showing progress on its update button.
 */
package com.belnebex.hbls.update;

import com.belnebex.hbls.R;
import com.belnebex.hbls.net.DownloadListener;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

/**
 * 应用升级下载任务监听器
 *
 */
class DialogDownloadListener implements DownloadListener {

    final DialogClickListener clickListener;

    DialogDownloadListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onProgress(int percent) {
        clickListener.updateButton.setText("下载进度：" + percent + "%");
    }

    @Override
    public void onFinished(int result, File target) {
        // Result 0 is treated as cancelled, 1 as finished, and any other value as a failure.
        if (0 == result) {
            ToastUtils.show("下载已取消");
        } else if (1 == result) {
            ToastUtils.show("下载完成，安装包保存在：\n手机桌面>文件管理>"
                    + clickListener.owner.activity.getString(R.string.app_name));
            clickListener.updateButton.setText("点击安装 (下载完成)");
            AnalyticsUtils.onEvent(clickListener.owner.activity, "update_downloader_succ");
            SystemUtils.installApk(clickListener.owner.activity, target);
        } else {
            ToastUtils.show("下载失败");
            clickListener.updateButton.setText("点击重新下载 (下载失败)");
            AnalyticsUtils.onEvent(clickListener.owner.activity, "update_web_start");
            AppLauncher.resetDownloadState(clickListener.owner.activity);
            UpdateDialogCallback callback = clickListener.owner;
            SystemUtils.openBrowser(callback.activity, callback.info.downloadUrl, "下载应用(推荐浏览器)");
            clickListener.lastClickMillis = System.currentTimeMillis();
        }
    }
}
