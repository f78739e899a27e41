/*
 * Handles the share-type dialog of ShareHelper: close only closes it; the two picture entries save
 * and share the tutorial image, and the text entry shares the download links, each closing the
 * dialog first.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

class ShareDialogClickListener implements View.OnClickListener {

    final ShareHelper helper;
    final Button closeButton;
    final Dialog dialog;
    final LinearLayout savePic;
    final LinearLayout sharePic;
    final LinearLayout shareTxt;

    ShareDialogClickListener(ShareHelper helper, Button closeButton, Dialog dialog, LinearLayout savePic,
                             LinearLayout sharePic, LinearLayout shareTxt) {
        this.helper = helper;
        this.closeButton = closeButton;
        this.dialog = dialog;
        this.savePic = savePic;
        this.sharePic = sharePic;
        this.shareTxt = shareTxt;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v == savePic || v == sharePic) {
            helper.saveAndShareImage();
        } else if (v == shareTxt) {
            helper.shareTextList();
        }
    }
}
