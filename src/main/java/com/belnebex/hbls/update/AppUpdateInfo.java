/*
 * Plain holder for one update-check reply: the request status and message, plus the app_info
 * fields, which are filled only when the status is 1. AppUpdateTask fills it, and the dialog and
 * download listeners read it.
 */
package com.belnebex.hbls.update;

public class AppUpdateInfo {
    int state;      // 请求状态码, 1为成功
    String msg;     // 返回信息

    // app_info 子对象
    String appName;         // 应用名称
    String packageName;     // 应用包名
    int versionCode;        // 版本号数字
    String versionName;     // 版本号名称
    String downloadUrl;     // 下载地址
    double fileSize;        // 应用大小，单位M
    String updateInfo;      // 更新信息

    @Override
    public String toString() {
        return "AppUpdateInfo [" +
                "state=" + state +
                ", msg=" + msg +
                ", app_name=" + appName +
                ", package_name=" + packageName +
                ", version_code=" + versionCode +
                ", version_name=" + versionName +
                ", download_url=" + downloadUrl +
                ", file_size=" + fileSize +
                ", update_info=" + updateInfo +
                "]";
    }
}
