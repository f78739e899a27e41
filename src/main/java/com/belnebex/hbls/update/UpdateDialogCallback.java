/*
 * Builds and shows the update dialog once a permission request has finished, for the AppUpdateInfo
 * that AppUpdateTask found newer. A denied permission or missing storage ends it without a dialog.
 * The dialog shows the new and installed versions and the update notes, split into a red part and
 * a black part. The ignore and close controls are hidden when the installed version predates the
 * forced-update date. One DialogClickListener, with this callback as its owner, handles all four
 * controls.
 */
package com.belnebex.hbls.update;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.permission.PermissionActivity;
import com.belnebex.hbls.permission.PermissionCallback;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

final class UpdateDialogCallback implements PermissionCallback {

    final PermissionActivity activity;
    final AppUpdateInfo info;

    UpdateDialogCallback(PermissionActivity activity, AppUpdateInfo appUpdateInfo) {
        this.activity = activity;
        this.info = appUpdateInfo;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            return;
        }
        // The storage directory is needed for the package path below, so without it no dialog is
        // shown.
        String apkDirPath = PathUtils.getStoragePath();
        if (null == apkDirPath) {
            LogUtils.log("", "手机存储不可用");
            ToastUtils.show("手机存储不可用");
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        ToastUtils.setBackgroundAlpha((ScrollView) contentView.findViewById(R.id.sv), 0.4f);
        TextView versionNewView = (TextView) contentView.findViewById(R.id.app_update_version_new_tv);
        TextView versionOldView = (TextView) contentView.findViewById(R.id.app_update_version_old_tv);
        TextView updateInfoRedView = (TextView) contentView.findViewById(R.id.app_update_info_red_tv);
        TextView updateInfoBlackView = (TextView) contentView.findViewById(R.id.app_update_info_black_tv);
        Button updateButton = (Button) contentView.findViewById(R.id.app_update_start_tv);
        TextView ignoreView = (TextView) contentView.findViewById(R.id.app_update_ignore_tv);
        TextView closeView = (TextView) contentView.findViewById(R.id.app_update_close_tv);
        TextView feedbackView = (TextView) contentView.findViewById(R.id.app_update_feedback_tv);

        versionNewView.setText("发现新版本: " + info.versionName);
        versionOldView.setText("已安装版本: " + SystemUtils.getVersionName(activity));

        // 已安装版本早于强制升级日期时, 隐藏"忽略此版本""关闭"按钮
        try {
            // Any failure in converting the version name or reading the date is caught, and both
            // controls stay visible.
            int dateLocal = AppLauncher.versionToDate(SystemUtils.getVersionName(activity));
            int dateForceUpdate = AppLauncher.getForceUpdateDate();
            LogUtils.log("", "getForceUpdateDate..."
                    + "dateW:" + AppConfig.dateW
                    + " dateQ:" + AppConfig.dateQ
                    + " dateForceUpdate:" + dateForceUpdate);
            // INVISIBLE keeps their space in the layout, and because the dialog is not cancelable
            // the user cannot leave it through these controls.
            if (dateLocal < dateForceUpdate) {
                ignoreView.setVisibility(View.INVISIBLE);
                closeView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String infoRed = "";
        String infoBlack = "";
        try {
            String splitter = "~";
            // A '~' splits the notes: the text before it is red, and the black part starts two
            // characters after it, skipping the '~' and the character that follows. Example:
            // "A~\nB" has index 1, giving red "A" and black "B". A '~' at the start or the end, or
            // no '~' at all, leaves everything black. A null text throws here and is caught,
            // leaving black null and its view hidden.
            int splitterIndex = info.updateInfo.indexOf(splitter);
            if (splitterIndex <= 0 || splitterIndex >= info.updateInfo.length() - 1) {
                infoBlack = info.updateInfo;
            } else {
                infoRed = info.updateInfo.substring(0, splitterIndex);
                infoBlack = info.updateInfo.substring(splitterIndex + splitter.length() + 1);
            }
        } catch (Exception e) {
            infoBlack = info.updateInfo;
        }

        if (!TextUtils.isEmpty(infoRed)) {
            updateInfoRedView.setVisibility(View.VISIBLE);
            updateInfoRedView.setText(infoRed);
        } else {
            updateInfoRedView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(infoBlack)) {
            int jsonIndex = infoBlack.indexOf("json=");
            String updateInfo = infoBlack;
            // Everything from "json=" on is cut, together with the one character before it, e.g.
            // "notes\njson={}" shows "notes". A match at index 0 or 1 leaves the text whole.
            if (jsonIndex > 1) {
                updateInfo = infoBlack.substring(0, jsonIndex - 1);
            }
            updateInfoBlackView.setVisibility(View.VISIBLE);
            updateInfoBlackView.setText(updateInfo);
        } else {
            updateInfoBlackView.setVisibility(View.GONE);
        }

        // Same naming as the offline download path, so a package saved earlier is reused and the
        // button offers install instead of download.
        File apkFile = new File(apkDirPath + info.appName + "_" + info.versionName + ".apk");
        if (apkFile.exists()) {
            updateButton.setText("点击安装 (零流量已下载)");
        } else {
            // The size appears as the server sent it, e.g. 12.5 gives "点击升级 (12.5M)".
            updateButton.setText("点击升级 (" + info.fileSize + "M)");
        }

        DialogClickListener listener = new DialogClickListener(this, updateButton,
                apkFile, ignoreView, dialog, closeView, feedbackView);
        updateButton.setOnClickListener(listener);
        ignoreView.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
        feedbackView.setOnClickListener(listener);

        dialog.setContentView(contentView);
        // Not cancelable, so the back key and outside touches do not close it; DialogClickListener
        // dismisses it only from the close and ignore controls.
        dialog.setCancelable(false);
        dialog.show();
        AnalyticsUtils.onEvent(activity, "update_dialog_show");
    }
}
