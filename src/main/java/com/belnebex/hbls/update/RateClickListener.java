/*
 * Opens the app market page for this app's own package on any click, whatever view was clicked.
 */
package com.belnebex.hbls.update;

import android.app.Activity;
import android.view.View;

import com.belnebex.hbls.util.SystemUtils;

final class RateClickListener implements View.OnClickListener {

    final Activity activity;

    RateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SystemUtils.openAppMarket(activity, activity.getPackageName());
    }
}
