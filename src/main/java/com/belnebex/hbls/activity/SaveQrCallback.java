/*
 * Runs after the storage-permission request on the benefit screen. It captures the QR view as a
 * bitmap and saves it to an image file and a copy in the download directory. It then asks the
 * media scanner to index the image and notifies the activity.
 */
package com.belnebex.hbls.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.permission.PermissionCallback;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

class SaveQrCallback implements PermissionCallback {

    final BenefitActivity activity;

    SaveQrCallback(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            return;
        }
        // The capture_pic view must be present in the activity's layout, since it is captured as
        // is.
        Bitmap bitmap = ToastUtils.captureView(activity.findViewById(R.id.capture_pic));
        File imageFile = AppInfo.createImageFile("支付宝扫码领红包.jpg");
        File downloadCopy = new File(PathUtils.getDownloadDir() + "支付宝扫码领红包.jpg");
        // The toast, the media scan, onQrSaved and the analytics event all run only when
        // saveBitmap reports success.
        if (SystemUtils.saveBitmap(bitmap, imageFile, downloadCopy)) {
            ToastUtils.show("二维码 已保存");
            // The scan broadcast lets gallery apps see the new image without waiting for a full
            // rescan.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
            activity.sendBroadcast(i);
            activity.onQrSaved();
            AnalyticsUtils.onEventWithLabel(activity, "zfb_hb", "get_hb_qr");
        }
    }
}
