/*
 * The tools screen: shows the account id and the activation state, and offers copying the
 * feedback info, clearing the red-packet statistics and the manual update check. The title-bar
 * back icon and the close button finish it through FinishClickListener.
 */
package com.belnebex.hbls.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.update.AppLauncher;
import com.belnebex.hbls.update.ShareChannel;
import com.belnebex.hbls.util.ToastUtils;

/**
 * Fills the tools screen once, in onCreate: an account line and a state word chosen from the
 * activation slots. It then wires three action buttons to onClick and both exit controls to one
 * FinishClickListener. onClick compares the clicked view against the stored buttons. Copy goes
 * through AppLauncher's feedback callback with action 3, clear wipes the statistics and then shows
 * a toast, and update starts a manual check under the app's own name and package.
 */
public class ToolActivity extends TitleBarActivity implements View.OnClickListener {

    private View copyButton, clearButton, updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        titleCenterText.setText(R.string.tool_title);

        APP app = APP.getInstance();
        String state;
        // The second slot is tested first, so with both slots active the state reads 已激活（高级版）.
        if (app.isSecondSlotActive()) {
            state = "已激活（高级版）";
        } else if (app.isFirstSlotActive()) {
            state = "已激活";
        } else if (app.isTrialExpired()) {
            // isTrialExpired is true while the trial is still running
            state = "试用中";
        } else {
            state = "未激活";
        }
        ((TextView) findViewById(R.id.tool_account_tv)).setText(getString(R.string.tool_account, app.getAccount()));
        ((TextView) findViewById(R.id.tool_state_tv)).setText(getString(R.string.tool_state, state));

        copyButton = findViewById(R.id.tool_copy_btn);
        clearButton = findViewById(R.id.tool_clear_btn);
        updateButton = findViewById(R.id.tool_update_btn);
        copyButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // A single listener instance serves both the title-bar back icon and the close button.
        FinishClickListener finishListener = new FinishClickListener(this);
        titleLeftIcon.setOnClickListener(finishListener);
        findViewById(R.id.tool_close_btn).setOnClickListener(finishListener);
    }

    @Override
    public void onClick(View view) {
        if (view == copyButton) {
            AppLauncher.feedbackCallback(this).onAction(3);
        } else if (view == clearButton) {
            // The statistics are cleared before the toast, so the message appears after the data
            // is gone.
            RedPacketManager.getInstance().clearHbDetail();
            ToastUtils.show(getString(R.string.tool_clear_done));
        } else if (view == updateButton) {
            AppLauncher.launch(this, ShareChannel.UPDATE_MANU, getString(R.string.app_name), getPackageName(), null);
        }
    }
}
