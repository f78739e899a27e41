package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

// SKELETON (issue 5)
class ShareDialogClickListener implements View.OnClickListener {

    ShareDialogClickListener(ShareHelper helper, Button closeButton, Dialog dialog, LinearLayout savePic,
                             LinearLayout sharePic, LinearLayout shareTxt) {
    }

    @Override
    public void onClick(View v) {
    }
}
