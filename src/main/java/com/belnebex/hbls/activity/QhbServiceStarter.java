package com.belnebex.hbls.activity;

import android.app.Activity;
import android.app.Dialog;

// SKELETON (issue 5)
class QhbServiceStarter {

    Dialog dialog;
    Activity activity;

    static void startService(Activity activity) {
    }

    static void openServiceSettings(Activity activity) {
    }
}
