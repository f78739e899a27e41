/*
 * Handles action ids from an ActionCallback source: id 1 shows the feedback contacts in a toast,
 * id 3 copies AppInfo's feedback info to the clipboard, and other ids do nothing.
 */
package com.belnebex.hbls.update;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.util.ActionCallback;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.ToastUtils;

final class FeedbackActionCallback implements ActionCallback {

    final Activity activity;

    FeedbackActionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onExtra(long extra) {
    }

    @Override
    public void onAction(int id) {
        if (1 == id) {      // Feedback
            // The string resource is formatted with the feedback email first, then the group.
            String contact = String.format(activity.getString(R.string.feedback_toast_text),
                    AppConfig.feedbackEmail,
                    AppConfig.feedbackGroup);
            ToastUtils.show(contact);
        } else if (3 == id) {      // Copy id
            String feedbackInfo = AppInfo.buildFeedbackInfo();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("user_info", feedbackInfo));
            ToastUtils.show(activity.getString(R.string.id_copy_success));
        }
    }
}
