package com.belnebex.hbls.activity;

import android.content.Context;
import android.content.Intent;

import com.belnebex.hbls.permission.TitleBarActivity;

// SKELETON (issue 6)
public class FeedbackActivity extends TitleBarActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }
}
