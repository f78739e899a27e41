/*
 * Opens the system's accessibility settings, where the grab service is switched on or off.
 */
package com.belnebex.hbls.activity;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

class QhbServiceController {

    // throws ActivityNotFoundException when no screen handles it; the callers catch it
    static void openAccessibilitySettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }
}
