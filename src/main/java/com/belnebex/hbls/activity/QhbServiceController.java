package com.belnebex.hbls.activity;

import android.app.Activity;

// SKELETON (issue 5)
class QhbServiceController {

    static void openAccessibilitySettings(Activity activity) {
    }
}
