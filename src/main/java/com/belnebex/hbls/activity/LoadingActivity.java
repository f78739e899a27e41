/*
 * The launcher. It shows a plain loading view; on the first start it asks for consent
 * (ProtectDialogRunnable), then the permissions (PhonePermissionCallback), and at last enters the
 * main screen.
 */
package com.belnebex.hbls.activity;

import android.content.Intent;
import android.os.Bundle;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.permission.PermissionActivity;
import com.belnebex.hbls.util.CustomDialog;
import com.belnebex.hbls.util.SystemUtils;

public class LoadingActivity extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Consent is asked once; a later start goes straight on to the permissions.
        if (!RedPacketManager.getInstance().isSignAgreeClicked()) {
            APP.getInstance().getHandler().post(new ProtectDialogRunnable(this));
        } else {
            new PhonePermissionCallback(this).onResult(true);
        }
    }

    void startMain() {
        APP app = APP.getInstance();
        if (!app.created) {
            app.initApp();
        }
        startActivity(new Intent(this, QhbActivity.class));
        finish();
    }

    void continueLoading() {
        if (SystemUtils.checkPermission(this, false)) {
            startMain();
        } else {
            new CustomDialog(this, "手机存储不可用，请允许存储权限后点击确定", "取消", "确定",
                    new LoadingDialogListener(this)).show();
        }
    }
}
