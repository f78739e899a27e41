package com.belnebex.hbls.activity;

import android.view.MotionEvent;
import android.view.View;

// SKELETON (issue 6)
class ProtectPhoneTouchListener implements View.OnTouchListener {

    ProtectPhoneTouchListener(HelpActivity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
