/*
 * Input filter that removes line breaks from text typed or pasted into a field, which keeps the
 * field on one line.
 */
package com.belnebex.hbls.activity;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

class NewlineStripFilter implements InputFilter {
    NewlineStripFilter(SettingActivity filterActivity) {
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned dest, int dstart, int dend) {
        if (!TextUtils.isEmpty(charSequence)) {
            return charSequence.toString().replace("\n", "");
        }
        // Returning null keeps empty input unchanged.
        return null;
    }
}
