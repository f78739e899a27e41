package com.belnebex.hbls.activity;

import android.text.style.ClickableSpan;
import android.view.View;

// SKELETON (issue 4)
class ProtectLinkSpan extends ClickableSpan {

    ProtectLinkSpan(ProtectDialogRunnable runnable) {
    }

    @Override
    public void onClick(View widget) {
    }
}
