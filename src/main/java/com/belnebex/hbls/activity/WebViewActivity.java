package com.belnebex.hbls.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// SKELETON (issue 4)
public class WebViewActivity extends Activity {

    public static Intent createIntent(Context context, String url, String title) {
        return new Intent(context, WebViewActivity.class);
    }
}
