package com.belnebex.hbls.activity;

import android.content.Context;
import android.content.Intent;

import com.belnebex.hbls.permission.TitleBarActivity;

// SKELETON (issue 7)
public class SettingActivity extends TitleBarActivity {

    public static SettingActivity getInstance() {
        return null;
    }

    public static Intent newIntent(Context context, int code) {
        return new Intent(context, SettingActivity.class);
    }

    public void refreshViews() {
    }

    void onQueryFailed(String orderNo) {
    }
}
