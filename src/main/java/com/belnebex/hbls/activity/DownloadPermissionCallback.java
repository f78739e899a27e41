/*
 * Handles the storage-permission result for the helper-app download from QhbDialogClickListener.
 * When permission is granted, it passes the package and display name to AppLauncher over the
 * QQ_OFFLINE channel.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.permission.PermissionCallback;
import com.belnebex.hbls.update.AppLauncher;
import com.belnebex.hbls.update.ShareChannel;

class DownloadPermissionCallback implements PermissionCallback {

    final QhbDialogClickListener holder;

    DownloadPermissionCallback(QhbDialogClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(boolean result) {
        // A denied permission ends the flow silently.
        if (!result) {
            return;
        }

        AppLauncher.launch(holder.activity.context, ShareChannel.QQ_OFFLINE,
                "红包猎人", "com.xzh.hblr", null);
    }
}
