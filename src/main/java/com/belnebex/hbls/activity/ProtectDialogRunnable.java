/*
 * Builds and shows the full-screen information-protection consent dialog on behalf of
 * LoadingActivity. The agreement text gets a colored, clickable span over the part between the
 * first 《 and the first 》, handled by ProtectLinkSpan. The agree and refuse buttons share one
 * ProtectClickListener, which receives the dialog.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belnebex.hbls.R;

class ProtectDialogRunnable implements Runnable {
    final LoadingActivity activity;

    ProtectDialogRunnable(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        View v = LayoutInflater.from(activity).inflate(R.layout.layout_information_protect, null);
        TextView tv = (TextView) v.findViewById(R.id.protect_content_tv);

        Button okButton = (Button) v.findViewById(R.id.protect_agree_btn);
        Button cancelButton = (Button) v.findViewById(R.id.protect_refuse_btn);

        String content = activity.getString(R.string.loadding_page_agreement);
        // The span runs from the opening mark through the closing mark; the +1 makes the end
        // exclusive index cover 》 itself. For example, 《 at 3 and 》 at 8 give the range 3..9. The
        // string must contain both marks in that order, or the range is invalid.
        int start = content.indexOf("《");
        int end = content.indexOf("》") + 1;
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor("#009ad6"));
        spannableString.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ProtectLinkSpan(this), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod, taps on the clickable span would not be delivered to it.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(spannableString);

        ProtectClickListener listener = new ProtectClickListener(this, okButton, dialog, cancelButton);
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);

        dialog.setContentView(v);
        // The dialog cannot be dismissed by back or outside taps, so the user must press agree or
        // refuse.
        dialog.setCancelable(false);
        dialog.getWindow().setWindowAnimations(R.style.protect_dialog_animation);  //添加动画
        // Layout is set after setContentView so the window fills the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
