package com.belnebex.hbls.activity;

import com.belnebex.hbls.permission.TitleBarActivity;

// SKELETON (issue 9)
public class BenefitActivity extends TitleBarActivity {

    void onQrSaved() {
    }
}
