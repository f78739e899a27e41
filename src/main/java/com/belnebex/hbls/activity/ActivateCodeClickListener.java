package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnebex.hbls.APP;

// SKELETON (issue 7)
class ActivateCodeClickListener implements View.OnClickListener {

    ActivateCodeClickListener(SettingPayHelper helper, Button closeButton, Dialog dialog, Button feedbackButton,
                              String info, Button submitButton, EditText passwordEdit, APP app,
                              Button cancelVipButton) {
    }

    @Override
    public void onClick(View v) {
    }
}
