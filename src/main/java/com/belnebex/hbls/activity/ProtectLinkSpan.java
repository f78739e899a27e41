/*
 * The 《…》 part of the consent text: a tap opens the privacy policy page.
 */
package com.belnebex.hbls.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.belnebex.hbls.util.AppInfo;

class ProtectLinkSpan extends ClickableSpan {

    final ProtectDialogRunnable runnable;

    ProtectLinkSpan(ProtectDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(View widget) {
        AppInfo.openPrivacyPolicy(runnable.activity);
    }
}
