/*
 * Scrolls the help screen's ScrollView so that the top of titleLayout2 lines up with the top of
 * the visible area.
 */
package com.belnebex.hbls.activity;

import android.widget.ScrollView;

import com.belnebex.hbls.R;

class ScrollRunnable implements Runnable {
    final HelpActivity activity;

    ScrollRunnable(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        ((ScrollView) this.activity.findViewById(R.id.sv)).scrollTo(0, this.activity.titleLayout2.getTop());
    }
}
