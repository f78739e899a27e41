/*
 * Drives the settings screen's paid-upgrade flows: it opens the payment dialog for a given tier,
 * shows a dialog for entering activation or cancellation codes, and registers or unregisters the
 * receiver for WeChat Pay results. Every dialog it builds uses the owning SettingActivity as its
 * window context. The payment and code dialogs read account and slot state from the APP singleton.
 * registerWxpayReceiver and unregisterWxpayReceiver share the wxpayReceiver field, and each does
 * nothing while that field is null.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.PayDialog;
import com.belnebex.hbls.util.ToastUtils;

public class SettingPayHelper {

    /**
     * Owning screen; it is the Context for dialogs, clipboard access and receiver registration.
     */
    SettingActivity activity;
    /**
     * Receiver registered for the "action_wx_pay_result" broadcast; null means there is nothing to
     * register or unregister.
     */
    BroadcastReceiver wxpayReceiver;

    public SettingPayHelper(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the payment dialog for vipType (1 normal, 2 advanced, per the public wrappers below),
     * but only after three checks pass in order: the stop-pay notice, account presence and
     * activity liveness.
     */
    private void showDialog(final int vipType) {
        // When the stop-pay notice is shown instead, no payment dialog opens.
        if (AppInfo.showStopPayNotice(activity)) {
            return;
        }
        final APP app = APP.getInstance();
        // Without an account, payment cannot proceed, so the user is told to restart. The error
        // event is reported at most once per 30 minutes. lastErrorTime starts at 0, so the first
        // failure always reports. A failure 29 minutes after the last report gives min = 29 and is
        // not reported.
        if (app.getAccount() == null) {
            ToastUtils.show("状态异常，需要修复。\n请重启软件 或 重启手机");
            long now = System.currentTimeMillis();
            long min = (now - lastErrorTime) / (1000 * 60);
            if (min >= (30)) {//每30分钟上报一次
                lastErrorTime = now;
                AnalyticsUtils.onEvent(activity, "error_app_device_id_null");
            }
            return;
        }
        // Avoids attaching a dialog window to an activity that is already closing.
        if (activity.isFinishing()) {
            return;
        }
        // Not cancelable, so the user can only leave through the dialog's own controls, which
        // report back through PayDialogCallback.
        Dialog dialog = new PayDialog(activity, vipType, new PayDialogCallback(this));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Time in milliseconds of the last reported missing-account event, used only for the 30-minute
     * throttle in showDialog.
     */
    private long lastErrorTime;

    /**
     * Posts InitRunnable on the app handler with a 2000 ms delay instead of running it at once.
     */
    final void scheduleStart() {
        APP app = APP.getInstance();
        app.getHandler().postDelayed(new InitRunnable(this), 2000);
    }

    /**
     * Registers only when a receiver has been set; pair each registration with
     * unregisterWxpayReceiver.
     */
    public void registerWxpayReceiver() {
        if (wxpayReceiver != null) {
            activity.registerReceiver(wxpayReceiver, new IntentFilter("action_wx_pay_result"));
            LogUtils.log("", "xzh.wxpay...registerReceiver...mWxpayResultActivateReceiver");
        }
    }

    /**
     * Copies the user's feedback info to the clipboard, then shows the code-entry dialog. The
     * hint, message and submit button depend on which activation slots are already active.
     */
    public void showActivateCodeDialog() {
        String info = AppInfo.buildFeedbackInfo();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("user_info", info);
        // The clipboard is filled before the dialog appears, so the info can be pasted into
        // feedback right away.
        cm.setPrimaryClip(mClipData);

        final APP app = APP.getInstance();
        ToastUtils.show(activity.getString(R.string.id_copy_success));

        final Dialog dialog = new Dialog(activity, R.style.simple_dialog_style);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_activate_code, null);
        ToastUtils.setBackgroundAlpha((ScrollView) view.findViewById(R.id.sv), 0.3f);

        Button closeButton = (Button) view.findViewById(R.id.dialog_close_btn);

        TextView messageView = (TextView) view.findViewById(R.id.activate_code_message_tv);
        TextView deviceIdView = (TextView) view.findViewById(R.id.activate_code_device_id_tv);
        EditText passwordEdit = (EditText) view.findViewById(R.id.activate_code_password_et);
        Button feedbackButton = (Button) view.findViewById(R.id.activate_code_share_btn);
        Button submitButton = (Button) view.findViewById(R.id.activate_code_confirm_btn);
        Button cancelVipButton = (Button) view.findViewById(R.id.cancel_vip_btn);

        // With the second slot active, a fixed message is shown; otherwise the feedback group is
        // formatted into the message template.
        if (app.isSecondSlotActive()) {
            messageView.setText(activity.getString(R.string.activate_dialog_code_message2));
        } else {
            String message = String.format(activity.getString(R.string.activate_dialog_code_message), AppConfig.feedbackGroup);
            messageView.setText(message);
        }
        deviceIdView.setText(app.getAccount());


        // The hint lists the codes still useful: both activation tiers plus cancellation when
        // nothing is active, only the advanced tier plus cancellation after the first slot, and
        // only cancellation once the second slot is active.
        if(!app.isFirstSlotActive()) {
            passwordEdit.setHint("激活码普通/高级 或 注销码");
        }else if(app.isFirstSlotActive() && !app.isSecondSlotActive()) {
            passwordEdit.setHint("激活码高级 或 注销码");
        } else if (app.isSecondSlotActive()) {
            passwordEdit.setHint("注销码");
        }

        // Once the second slot is active, only cancellation remains, so the submit button is
        // hidden.
        if (app.isSecondSlotActive()) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

        passwordEdit.setKeyListener(new HintKeyListener(this));

        // One listener serves all four buttons. It receives the dialog, the copied info, the input
        // field and the app so it can act on any of them.
        ActivateCodeClickListener listener = new ActivateCodeClickListener(this, closeButton, dialog,
                feedbackButton, info, submitButton, passwordEdit, app, cancelVipButton);
        closeButton.setOnClickListener(listener);
        feedbackButton.setOnClickListener(listener);
        submitButton.setOnClickListener(listener);
        cancelVipButton.setOnClickListener(listener);

        dialog.setContentView(view);
        // Outside taps do not close the dialog; the close button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        AnalyticsUtils.onEvent(activity, "dialog_code_show");
    }



    public void showNormalDialog() {
        // Tier 1 is the normal payment.
        showDialog(1);
    }

    public void showAdvancedDialog() {
        // Tier 2 is the advanced payment.
        showDialog(2);
    }

    /**
     * Clearing the field after unregistering makes a second call a no-op instead of unregistering
     * the same receiver twice.
     */
    public void unregisterWxpayReceiver() {
        if (wxpayReceiver != null) {
            activity.unregisterReceiver(wxpayReceiver);
            wxpayReceiver = null;
            LogUtils.log("", "xzh.wxpay...unregisterReceiver...mWxpayResultActivateReceiver");
        }
    }

}
