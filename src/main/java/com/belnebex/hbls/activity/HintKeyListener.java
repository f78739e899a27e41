/*
 * Key listener of the activation dialog's code field: digits only, as activation and cancellation
 * codes are numbers. The field's hint, set by SettingPayHelper, names the codes still useful.
 */
package com.belnebex.hbls.activity;

import android.text.method.DigitsKeyListener;

class HintKeyListener extends DigitsKeyListener {

    HintKeyListener(SettingPayHelper helper) {
        super(false, false);
    }
}
