/*
 * Last step of the loading permission chain: whatever the result, loading continues, so a denied
 * permission never blocks startup.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.permission.PermissionCallback;

class LoadingPermissionCallback implements PermissionCallback {

    final PhonePermissionCallback holder;

    LoadingPermissionCallback(PhonePermissionCallback h) {
        holder = h;
    }

    @Override
    public void onResult(boolean result) {
        holder.activity.continueLoading();
    }
}
