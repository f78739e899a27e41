/*
 * Delayed step of QR sharing. It captures the QR view, saves it to a download-directory file and
 * an image file, shares the download-directory file, and asks the media scanner to index the image
 * file.
 */
package com.belnebex.hbls.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.io.File;

class ShareQrRunnable implements Runnable {
    final ShareQrCallback callback;

    ShareQrRunnable(ShareQrCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Bitmap bitmap = ToastUtils.captureView(callback.activity.findViewById(R.id.capture_pic));
        File downloadCopy = new File(PathUtils.getDownloadDir() + "支付宝扫码领红包.jpg");
        File imageFile = AppInfo.createImageFile("支付宝扫码领红包.jpg");
        // The argument order here is the reverse of SaveQrCallback: downloadCopy comes first
        // and imageFile second.
        boolean success = SystemUtils.saveBitmap(bitmap, downloadCopy, imageFile);
        // Sharing, scanning and analytics run only when saveBitmap reports success.
        if (success) {
            ShareHelper.shareImageFile(callback.activity, "分享支付宝红包二维码", downloadCopy);
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
            callback.activity.sendBroadcast(i);
            AnalyticsUtils.onEventWithLabel(callback.activity, "zfb_hb", "share_hb_qr");
        }
    }
}
