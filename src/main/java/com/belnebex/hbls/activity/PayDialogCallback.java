package com.belnebex.hbls.activity;

import com.belnebex.hbls.util.ActionCallback;

// SKELETON (issue 7)
class PayDialogCallback implements ActionCallback {

    PayDialogCallback(SettingPayHelper helper) {
    }

    @Override
    public void onAction(int id) {
    }

    @Override
    public void onExtra(long extra) {
    }
}
