/*
 * Handles the sharing options offered from QhbActivity: a dialog lets the user pick a share type,
 * which either saves and shares a bundled tutorial image or shares a text block of download links.
 * Both successful paths record the share with RedPacketManager, hide the activity's share tip view
 * and log an analytics event. The static helpers wrap the system share sheet and email intents,
 * and they do nothing when a required argument is missing.
 */
package com.belnebex.hbls.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.CommonUtils;
import com.belnebex.hbls.util.SystemUtils;

import java.io.File;
import java.util.List;

public class ShareHelper {

    QhbActivity activity;

    public ShareHelper(QhbActivity activity) {
        this.activity = activity;
    }

    /**
     * 保存并分享下载教程图片
     */
    final void saveAndShareImage() {
        // The image is written to two places: imgFile under the app directory is the copy that
        // gets shared, and galleryImgFile from AppInfo is the copy handed to the media scanner.
        File imgFile = new File(PathUtils.getDirPath() + "下载教程.jpg");
        File galleryImgFile = AppInfo.createImageFile("下载教程.jpg");
        // Nothing is shared or recorded unless saving succeeded.
        if (SystemUtils.saveResourceImage(activity, R.drawable.share_app_download, imgFile, galleryImgFile)) {
            shareImageFile(activity, "图片：分享他人下载使用", imgFile);
            RedPacketManager.getInstance().saveShareSuccess();
            activity.getShareTipView().setVisibility(View.GONE);

            // Asks the media scanner to index the second copy so it shows up in the device's
            // gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(galleryImgFile)));
            AnalyticsUtils.onEvent(activity, "share_pic");
        }
    }

    /**
     * 分享Txt文字内容
     */
    final void shareTextList() {
        // Entry 0 is always placed first, so the list must hold at least one URL or get(0) throws.
        final List<String> staticDownloadUrls = AppConfig.downloadUrls;
        // Each hyphen in an entry becomes a colon and a line break, so an entry such as
        // "Mirror-abc" is shown as "Mirror:" with "abc" on the next line.
        String shareUrl = activity.getString(R.string.app_name) + "：(敬请收藏)\n微信QQ自动抢红包神器，多功能无广告，速速下载使用吧！ 可复制网址到浏览器中打开。\n\n"
                + staticDownloadUrls.get(0).replace("-", ":\n");
        // Further entries come from the indices that randomUniqueInts returns for the arguments 1,
        // size - 1 and 3, and each one is appended after a blank line.
        for (Integer index : CommonUtils.randomUniqueInts(1, staticDownloadUrls.size() - 1, 3)) {
            String downloadUrl = staticDownloadUrls.get(index);
            downloadUrl = downloadUrl.replace("-", ":\n");
            shareUrl += "\n\n" + downloadUrl;
        }
        shareText(activity, "文字：分享他人下载使用", shareUrl);
        // The share counts as successful as soon as the chooser is launched.
        RedPacketManager.getInstance().saveShareSuccess();
        activity.getShareTipView().setVisibility(View.GONE);
        AnalyticsUtils.onEvent(activity, "share_txt");
    }

    /**
     * Launches an ACTION_SEND email intent to the given recipients, and does nothing if the
     * activity is null or no address is given.
     */
    public static void sendEmail(Activity activity, String subject, String body, String... toAddress) {
        if (activity != null && toAddress != null && toAddress.length > 0) {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("plain/text");
            email.putExtra(Intent.EXTRA_EMAIL, toAddress);
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            email.putExtra(Intent.EXTRA_TEXT, body);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(email);
        }
    }

    /**
     * 分享图片文件
     *
     * @param title        分享标题
     */
    public static void shareImageFile(Activity activity, String title, File imageFile) {
        // Returns without launching anything when the activity, the title or the file is missing,
        // and the caller gets no error.
        if (activity != null && !TextUtils.isEmpty(title) && imageFile != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri = SystemUtils.getUriForFile(activity, imageFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(shareIntent, title));
        }
    }

    /**
     * 分享文本内容
     *
     * @param title    分享标题
     * @param content  分享内容
     */
    public static void shareText(Activity activity, String title, String content) {
        // Both title and content must be non-empty, and an empty string counts as missing.
        if (activity != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(Intent.createChooser(intent, title));
        }
    }

    /**
     * 显示分享弹出层
     */
    public void showShareDialog() {
        // 自定义分享框
        final Dialog shareDialog = new Dialog(activity, R.style.simple_dialog_style);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View shareLayout = inflater.inflate(R.layout.dialog_share_type, null);

        Button closeButton = (Button) shareLayout.findViewById(R.id.share_close_btn);
        LinearLayout savePic = (LinearLayout) shareLayout.findViewById(R.id.save_pic);
        LinearLayout sharePic = (LinearLayout) shareLayout.findViewById(R.id.share_pic);
        LinearLayout shareTxt = (LinearLayout) shareLayout.findViewById(R.id.share_txt);

        // One listener serves all four views, and it is given the helper, the dialog and each of
        // the views.
        ShareDialogClickListener clickListener = new ShareDialogClickListener(this, closeButton, shareDialog, savePic, sharePic, shareTxt);
        closeButton.setOnClickListener(clickListener);
        savePic.setOnClickListener(clickListener);
        sharePic.setOnClickListener(clickListener);
        shareTxt.setOnClickListener(clickListener);

        // 设置对话框
        shareDialog.setContentView(shareLayout);
        // Touching outside does not close the dialog, so it has to be left through one of its
        // buttons or the back key.
        shareDialog.setCanceledOnTouchOutside(false);
        // 显示自定义分享框
        shareDialog.show();
    }

}
