package com.belnebex.hbls.util;

import android.app.Activity;

public class ViewUtils {

    // SKELETON (issue 5): refreshes the main screen's switch views; null means the open main screen
    public static void refresh(Activity activity) {
    }
}
