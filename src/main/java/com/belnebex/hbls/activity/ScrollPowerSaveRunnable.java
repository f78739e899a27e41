/*
 * Scrolls the help screen's ScrollView so that the top of titleLayout4 (请允许多项应用权限) lines up with the top of
 * the visible area.
 */
package com.belnebex.hbls.activity;

import android.widget.ScrollView;

import com.belnebex.hbls.R;

class ScrollPowerSaveRunnable implements Runnable {
    final HelpActivity activity;

    ScrollPowerSaveRunnable(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public void run() {
        ((ScrollView) this.activity.findViewById(R.id.sv)).scrollTo(0, this.activity.titleLayout4.getTop());
    }
}
