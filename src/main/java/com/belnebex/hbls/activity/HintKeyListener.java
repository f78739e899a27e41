package com.belnebex.hbls.activity;

import android.text.method.DigitsKeyListener;

// SKELETON (issue 7)
class HintKeyListener extends DigitsKeyListener {

    HintKeyListener(SettingPayHelper helper) {
    }
}
