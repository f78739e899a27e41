package com.belnebex.hbls.activity;

import android.view.View;

// SKELETON (issue 6)
class ThirdCourseLongClickListener implements View.OnLongClickListener {

    ThirdCourseLongClickListener(HelpActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
