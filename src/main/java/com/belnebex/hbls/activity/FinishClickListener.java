/*
 * Closes the owning ToolActivity when its view is clicked.
 */
package com.belnebex.hbls.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ToolActivity activity;

    FinishClickListener(ToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
