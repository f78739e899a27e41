package com.belnebex.hbls.util;

import android.app.Activity;
import android.app.Dialog;

// SKELETON (issue 7)
public class PayDialog extends Dialog {

    public PayDialog(Activity activity, int vipType, ActionCallback callback) {
        super(activity);
    }
}
