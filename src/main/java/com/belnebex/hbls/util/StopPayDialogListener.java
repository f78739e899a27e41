/*
 * Buttons of the stop-pay notice: the left one closes it, the right one opens its url in the
 * browser.
 */
package com.belnebex.hbls.util;

import android.app.Activity;
import android.app.Dialog;

class StopPayDialogListener implements DialogButtonListener {

    final Activity activity;
    final String url;

    StopPayDialogListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onLeftClick(Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRightClick(Dialog dialog) {
        dialog.dismiss();
        SystemUtils.openBrowser(activity, url, "重要公告");
    }
}
