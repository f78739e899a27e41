/*
 * Scrolls the help screen's ScrollView so that the top of titleLayout5 (软件自动关闭解决) lines up with the top of
 * the visible area.
 */
package com.belnebex.hbls.activity;

import android.widget.ScrollView;

import com.belnebex.hbls.R;

class ScrollAutoCloseRunnable implements Runnable {
    final HelpActivity activity;

    ScrollAutoCloseRunnable(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        ((ScrollView) this.activity.findViewById(R.id.sv)).scrollTo(0, this.activity.titleLayout5.getTop());
    }
}
