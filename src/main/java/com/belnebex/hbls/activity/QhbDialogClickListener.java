/*
 * Handles every button in the red-packet helper dialog by comparing the clicked view with the
 * stored references. It can close the dialog, open help page 1, start a download of the helper app
 * after storage permission is granted, or launch the app. The download permission result goes to
 * DownloadPermissionCallback, which reads the activity field.
 */
package com.belnebex.hbls.activity;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnebex.hbls.net.DownloadManager;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

class QhbDialogClickListener implements View.OnClickListener {

    final QhbActivity activity;
    final Button buttonClose;
    final Dialog dialog;
    final LinearLayout layout;
    final Button buttonDownload;
    final Button buttonOpen;
    final String pkgName;

    QhbDialogClickListener(QhbActivity activity, Button buttonClose, Dialog dialog, LinearLayout layout,
                           Button buttonDownload, Button buttonOpen, String pkgName) {
        this.activity = activity;
        this.buttonClose = buttonClose;
        this.dialog = dialog;
        this.layout = layout;
        this.buttonDownload = buttonDownload;
        this.buttonOpen = buttonOpen;
        this.pkgName = pkgName;
    }

    @Override
    public void onClick(View view) {
        // Identity checks work because these exact views were registered with this listener.
        if (view == buttonClose) {
            dialog.dismiss();
        } else if (view == layout) {
            activity.startActivity(HelpActivity.newIntent(activity.context, 1));
        } else if (view == buttonDownload) {
            // An active download blocks a second one.
            if (DownloadManager.isDownloading()) {
                ToastUtils.show("应用下载中，请稍候...");
                return;
            }
            // Installation is detected by the fixed package name com.xzh.hblr.
            if (SystemUtils.getInstalledPackages().contains("com.xzh.hblr")) {
                ToastUtils.showHint("红包猎人 已安装");
                return;
            }

            // When checkPermission returns false, no storage request is made.
            if (!SystemUtils.checkPermission(activity, true)) {
                return;
            }

            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new String[]{"写手机存储：保存安装包"},
                    new DownloadPermissionCallback(this));
        } else if (view == buttonOpen) {
            // The install check uses the fixed package name, but the app launched is the one in
            // pkgName.
            if (SystemUtils.getInstalledPackages().contains("com.xzh.hblr")) {
                SystemUtils.launchApp(activity.context, pkgName);
            } else {
                ToastUtils.showHint("请先安装 红包猎人");
            }
        }
    }
}
