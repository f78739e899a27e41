package com.belnebex.hbls.util;

import android.app.Activity;

import com.belnebex.hbls.activity.QhbActivity;

public class ViewUtils {

    // refreshes the main screen's switch views; null means the open (resumed) main screen
    public static void refresh(Activity activity) {
        if (activity == null) {
            activity = QhbActivity.resumed;
        }
        if (activity instanceof QhbActivity) {
            ((QhbActivity) activity).refreshViews();
        }
    }
}
