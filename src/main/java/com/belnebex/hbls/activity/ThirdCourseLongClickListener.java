/*
 * Long press on the help screen's third course text: copies that text to the clipboard and
 * toasts that it was copied.
 */
package com.belnebex.hbls.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.belnebex.hbls.util.ToastUtils;

class ThirdCourseLongClickListener implements View.OnLongClickListener {
    final HelpActivity activity;

    ThirdCourseLongClickListener(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("third_course", activity.thirdCourseTv.getText().toString()));
        ToastUtils.show("已复制");
        return true;
    }
}
