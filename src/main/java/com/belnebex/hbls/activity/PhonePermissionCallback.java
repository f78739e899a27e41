/*
 * First step of the loading permission chain. Whatever the earlier result, it requests the
 * phone-state and fine-location permissions and passes each one's purpose text. The next step goes
 * to LoadingPermissionCallback.
 */
package com.belnebex.hbls.activity;

import android.Manifest;

import com.belnebex.hbls.permission.PermissionCallback;

class PhonePermissionCallback implements PermissionCallback {

    final LoadingActivity activity;

    PhonePermissionCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {

        // The two arrays match by index: each permission's explanation sits at the same position.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                new String[]{"读取设备识别码：百度移动应用统计sdk，用于统计用户新增量和启动量",
                        "访问位置权限：百度移动应用统计sdk，用于统计启动用户的地域分布"},
                new LoadingPermissionCallback(this));
    }
}
