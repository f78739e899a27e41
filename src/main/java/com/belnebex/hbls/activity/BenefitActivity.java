/*
 * Shows the Alipay red-packet QR picture in capture_pic. Save and share both ask for the storage
 * permission first; SaveQrCallback and ShareQrCallback do the work once it is granted, and a
 * denial does nothing. onQrSaved runs after a successful save.
 */
package com.belnebex.hbls.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import com.belnebex.hbls.R;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.util.SystemUtils;

public class BenefitActivity extends TitleBarActivity implements View.OnClickListener {

    private View saveButton, shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_benefit);
        titleCenterText.setText(R.string.benefit_title);
        titleLeftIcon.setOnClickListener(this);
        saveButton = findViewById(R.id.benefit_save_btn);
        shareButton = findViewById(R.id.benefit_share_btn);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        String[] messages = {getString(R.string.benefit_permission_storage)};
        if (view == titleLeftIcon) {
            finish();
        } else if (view == saveButton) {
            requestPermissions(perms, messages, new SaveQrCallback(this));
        } else if (view == shareButton) {
            requestPermissions(perms, messages, new ShareQrCallback(this));
        }
    }

    // 保存成功后提示去支付宝扫码，并打开支付宝（未安装则不打开）
    void onQrSaved() {
        findViewById(R.id.benefit_saved_tv).setVisibility(View.VISIBLE);
        SystemUtils.launchApp(this, "com.eg.android.AlipayGphone");
    }
}
