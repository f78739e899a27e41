/*
 * Scrolls the help screen's ScrollView so that the top of titleLayout8 (防限抢技巧) lines up with the top of
 * the visible area.
 */
package com.belnebex.hbls.activity;

import android.widget.ScrollView;

import com.belnebex.hbls.R;

class ScrollAntiGrabRunnable implements Runnable {
    final HelpActivity activity;

    ScrollAntiGrabRunnable(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        ((ScrollView) this.activity.findViewById(R.id.sv)).scrollTo(0, this.activity.titleLayout8.getTop());
    }
}
