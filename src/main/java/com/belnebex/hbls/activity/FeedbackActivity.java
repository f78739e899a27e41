/*
 * Feedback screen: shows the feedback email, group and work time from AppConfig. Its buttons copy
 * the feedback info, show the contact toast, send an email with the feedback info, and open the
 * app market to rate; the title's left icon goes back.
 */
package com.belnebex.hbls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.update.AppLauncher;
import com.belnebex.hbls.util.ActionCallback;
import com.belnebex.hbls.util.AppInfo;

public class FeedbackActivity extends TitleBarActivity implements View.OnClickListener {
    private Button copyBtn, contactBtn, emailBtn;
    // The update package's FeedbackActionCallback: action 1 toasts the contact, action 3 copies the info.
    private ActionCallback feedbackCallback;

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        titleCenterText.setText(getString(R.string.feedback_title));
        titleLeftIcon.setOnClickListener(this);

        ((TextView) findViewById(R.id.feedback_email_tv)).setText(String.format(getString(R.string.feedback_email_label), AppConfig.feedbackEmail));
        ((TextView) findViewById(R.id.feedback_group_tv)).setText(AppConfig.feedbackGroup);
        ((TextView) findViewById(R.id.feedback_worktime_tv)).setText(AppConfig.worktime);

        feedbackCallback = AppLauncher.feedbackCallback(this);
        copyBtn = findViewById(R.id.feedback_copy_btn);
        contactBtn = findViewById(R.id.feedback_contact_btn);
        emailBtn = findViewById(R.id.feedback_email_btn);
        copyBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        emailBtn.setOnClickListener(this);
        findViewById(R.id.feedback_rate_btn).setOnClickListener(AppLauncher.rateListener(this));
    }

    @Override
    public void onClick(View view) {
        if (view == titleLeftIcon) {
            onBackPressed();
        } else if (view == copyBtn) {
            feedbackCallback.onAction(3);
        } else if (view == contactBtn) {
            feedbackCallback.onAction(1);
        } else if (view == emailBtn) {
            ShareHelper.sendEmail(this, getString(R.string.feedback_email_subject), AppInfo.buildFeedbackInfo(), AppConfig.feedbackEmail);
        }
    }
}
