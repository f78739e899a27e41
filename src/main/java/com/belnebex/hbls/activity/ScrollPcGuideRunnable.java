/*
 * Scrolls the help screen's ScrollView so that the top of titleLayout7 (电脑抢红包教程) lines up with the top of
 * the visible area.
 */
package com.belnebex.hbls.activity;

import android.widget.ScrollView;

import com.belnebex.hbls.R;

class ScrollPcGuideRunnable implements Runnable {
    final HelpActivity activity;

    ScrollPcGuideRunnable(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        ((ScrollView) this.activity.findViewById(R.id.sv)).scrollTo(0, this.activity.titleLayout7.getTop());
    }
}
