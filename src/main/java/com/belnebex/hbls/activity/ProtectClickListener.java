package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

// SKELETON (issue 4)
class ProtectClickListener implements View.OnClickListener {

    ProtectClickListener(ProtectDialogRunnable runnable, Button okButton, Dialog dialog, Button cancelButton) {
    }

    @Override
    public void onClick(View v) {
    }
}
