package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.view.View;

import com.belnebex.hbls.permission.TitleBarActivity;

// SKELETON (issue 5)
public class QhbActivity extends TitleBarActivity {

    QhbActivity context = this;
    Dialog guideDialog;

    View getShareTipView() {
        return null;
    }
}
