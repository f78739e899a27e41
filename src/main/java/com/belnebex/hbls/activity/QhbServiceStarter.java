/*
 * Offers the start-service dialog while the grab service (an accessibility service of this
 * package) is off. StartServiceDialogListener handles its buttons and clears dialog on cancel.
 */
package com.belnebex.hbls.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.belnebex.hbls.R;
import com.belnebex.hbls.util.CustomDialog;

class QhbServiceStarter {

    Dialog dialog;
    Activity activity;

    QhbServiceStarter(Activity activity) {
        this.activity = activity;
    }

    // the grab service is on when the enabled accessibility services name this package
    static boolean isServiceOn(Context context) {
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return services != null && services.contains(context.getPackageName() + "/");
    }

    // shown while the service is off; closed once it has been switched on
    void offerDialog() {
        if (isServiceOn(activity)) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            return;
        }
        if (dialog != null) {
            return;
        }
        dialog = new CustomDialog(activity, "抢红包服务未开启", activity.getString(R.string.start_qhb_service),
                "取消", "去开启", new StartServiceDialogListener(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    static void startService(Activity activity) {
        QhbServiceController.openAccessibilitySettings(activity);
    }

    // the screen where other apps' notification services are switched off
    static void openServiceSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
