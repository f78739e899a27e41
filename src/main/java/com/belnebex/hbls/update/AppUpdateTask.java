/*
 * Asks the update server about this app on a background thread, then acts on the answer on the UI
 * thread according to the channel. doInBackground posts the app name and package name, parses the
 * JSON into an AppUpdateInfo and always returns it, even if it is only partly filled after a
 * failure. onPostExecute checks the status and that the reply names this same app and package. The
 * two update channels then compare versions and may open the dialog through AppLauncher, while
 * QQ_OFFLINE installs a saved package or starts a download reported to QqOfflineDownloadListener.
 * The failed-status, mismatch, up-to-date and ignored-version branches call AppLauncher.reset().
 */
package com.belnebex.hbls.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.net.DownloadManager;
import com.belnebex.hbls.net.HttpClient;
import com.belnebex.hbls.permission.PermissionActivity;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

import org.json.JSONObject;

final class AppUpdateTask extends AsyncTask<Void, Void, AppUpdateInfo> {

    final String appName;           // 应用名称
    final String packageName;       // 应用包名
    /**
     * Selects the branch in onPostExecute: version comparison for the two update channels, or a
     * background download for QQ_OFFLINE.
     */
    final ShareChannel channel;     // 检查模式

    /**
     * Used for version lookup, toasts, analytics and installs, and as the dialog's host.
     */
    final PermissionActivity activity;

    AppUpdateTask(String appName, String packageName,
                  ShareChannel channel, PermissionActivity activity) {
        this.appName = appName;
        this.packageName = packageName;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    protected AppUpdateInfo doInBackground(Void... voids) {
        AppUpdateInfo appUpdateInfo = new AppUpdateInfo();
        // Request body built by plain concatenation, e.g. app_name=X&package_name=Y.
        String postParams = "app_name=" + appName + "&package_name=" + packageName;
        // The endpoint can be overridden with the hbls.update.url system property; otherwise the
        // default address is used.
        String response = HttpClient.request(System.getProperty("hbls.update.url", "https://updates.example/index/app_api"), postParams);
        // Any parse failure is caught, and fields not yet read keep their defaults. A failure
        // before state is read therefore leaves it at 0, and onPostExecute reports the query as
        // failed.
        try {
            JSONObject rootObject = new JSONObject(response);
            appUpdateInfo.state = rootObject.getInt("state");
            appUpdateInfo.msg = rootObject.getString("msg");
            // app_info is read only on success; for any other state only the message is kept.
            if (1 == appUpdateInfo.state) {
                JSONObject infoObject = rootObject.getJSONObject("app_info");

                // app_info 子对象
                appUpdateInfo.appName = infoObject.getString("app_name");
                appUpdateInfo.packageName = infoObject.getString("package_name");
                appUpdateInfo.versionCode = infoObject.getInt("version_code");
                appUpdateInfo.versionName = infoObject.getString("version_name");
                appUpdateInfo.downloadUrl = infoObject.getString("download_url");
                appUpdateInfo.fileSize = infoObject.getDouble("file_size");
                // Trimmed so leading or trailing whitespace does not reach the red/black split
                // done in the dialog.
                appUpdateInfo.updateInfo = infoObject.getString("update_info").trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.log("AppUpdateUtils", appUpdateInfo.toString());
        return appUpdateInfo;
    }

    @Override
    protected void onPostExecute(AppUpdateInfo appUpdateInfo) {
        new UpdateInfoParser().parse(appUpdateInfo.updateInfo);
        // Example: a failed request leaves state 0, so the toast reads 查询结果：0 and the check is
        // reset.
        if (1 != appUpdateInfo.state) {
            LogUtils.log("AppUpdateUtils", "appUpdateInfo.msg:" + appUpdateInfo.msg);
            ToastUtils.showLong("查询结果：" + appUpdateInfo.state);
            AppLauncher.reset();
        } else if (!TextUtils.equals(appUpdateInfo.appName, appName)) {
            LogUtils.log("AppUpdateUtils", "应用名称不匹配");
            AppLauncher.reset();
        } else if (!TextUtils.equals(appUpdateInfo.packageName, packageName)) {
            LogUtils.log("AppUpdateUtils", "应用包名不匹配");
            AppLauncher.reset();
        } else if (ShareChannel.UPDATE_AUTO == channel || ShareChannel.UPDATE_MANU == channel) {
            // AppInfo.buildCombinedId turns the local and the remote version, each from its code
            // and name, into one long, so a single numeric comparison decides whether an update
            // exists.
            long localVersion = AppInfo.buildCombinedId(SystemUtils.getVersionCode(activity),
                    SystemUtils.getVersionName(activity));
            long remoteVersion = AppInfo.buildCombinedId(appUpdateInfo.versionCode,
                    appUpdateInfo.versionName);
            // The remote id is stored before the comparison, so it is recorded even when no update
            // is offered.
            RedPacketManager.getInstance().setGwAppVersionDate(remoteVersion);
            // Equal ids count as up to date, and only the manual channel tells the user.
            if (localVersion >= remoteVersion) {
                LogUtils.log("AppUpdateUtils", "已是最新版");
                if (ShareChannel.UPDATE_MANU == channel) {
                    ToastUtils.showLong("已是最新版");
                }
                AppLauncher.reset();
            } else if (ShareChannel.UPDATE_AUTO == channel
                    && !TextUtils.isEmpty(appUpdateInfo.versionName)
                    && TextUtils.equals(appUpdateInfo.versionName,
                    RedPacketManager.getInstance().getAppUpdateIgnoreVersion())) {
                ToastUtils.show(appUpdateInfo.versionName + "\n新版本已被忽略\n可手动检查升级");
                AppLauncher.reset();
            } else if (AppLauncher.canShowDialog(activity)) {
                // 有新版时，提示升级
                AppLauncher.showUpdateDialog(activity, appUpdateInfo);
            }
        } else if (ShareChannel.QQ_OFFLINE == channel) {
            // 后台离线下载
            String apkDirPath = PathUtils.getStoragePath();
            // Without storage the offline path stops here with only a log entry.
            if (null == apkDirPath) {
                LogUtils.log("AppUpdateUtils", "存储器不可用.");
                return;
            }
            // Same name as the dialog uses, <dir>name_version.apk (e.g. app_2.0.apk), so a package
            // saved by either flow is found by the other.
            File apkFile = new File(apkDirPath + appUpdateInfo.appName
                    + "_" + appUpdateInfo.versionName + ".apk");
            if (apkFile.exists()) {
                LogUtils.log("AppUpdateUtils", "应用已下载,直接安装.");
                ToastUtils.show("安装包保存在：\n手机桌面>文件管理>"
                        + activity.getString(R.string.app_name));
                AnalyticsUtils.onEvent(activity, "qq_offline_install_start");
                SystemUtils.installApk(activity, apkFile);
            } else if (TextUtils.isEmpty(appUpdateInfo.downloadUrl)) {
                LogUtils.log("AppUpdateUtils", "下载地址为空");
            } else if (!AppLauncher.startDownload(activity, appUpdateInfo, false)) {
                LogUtils.log("AppUpdateUtils", "应用下载中，请稍候...QQ下线");
                ToastUtils.show("应用下载中，请稍候...");
                LogUtils.log("", "DownloadFile...offline.appUpdateInfo.file_size："
                        + appUpdateInfo.fileSize + "MB");
                DownloadManager.download(appUpdateInfo.downloadUrl, apkFile,
                        new QqOfflineDownloadListener(this, appUpdateInfo));
                AnalyticsUtils.onEvent(activity, "qq_offline_downloader_start");
            }
        }
    }
}
