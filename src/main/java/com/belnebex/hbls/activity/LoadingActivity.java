package com.belnebex.hbls.activity;

import com.belnebex.hbls.permission.PermissionActivity;

// SKELETON (issue 4)
public class LoadingActivity extends PermissionActivity {

    void startMain() {
    }

    void continueLoading() {
    }
}
