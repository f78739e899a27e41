/*
 * Set on the help screen's phone-protection overlay: it consumes every touch, so taps and scrolls
 * on the overlay do not reach the help content below it.
 */
package com.belnebex.hbls.activity;

import android.view.MotionEvent;
import android.view.View;

class ProtectPhoneTouchListener implements View.OnTouchListener {
    final HelpActivity activity;

    ProtectPhoneTouchListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
