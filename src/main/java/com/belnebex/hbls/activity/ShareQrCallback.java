/*
 * Starts QR sharing after storage permission is granted.
 */
package com.belnebex.hbls.activity;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.permission.PermissionCallback;

class ShareQrCallback implements PermissionCallback {
    final BenefitActivity activity;

    ShareQrCallback(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            return;
        }

        // ShareQrRunnable runs on the app handler 200 ms later rather than inside the permission
        // callback.
        APP.getInstance().getHandler().postDelayed(new ShareQrRunnable(this), 200);
    }
}
