/*
 * Base activity that wraps every screen in a shared title bar. onCreate inflates the bar and
 * caches its views, and the setContentView overrides place a subclass layout in base_content below
 * the bar instead of replacing the window.
 */
package com.belnebex.hbls.permission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnebex.hbls.R;

public class TitleBarActivity extends PermissionActivity {
    protected FrameLayout baseContent;
    protected ImageView moreNoticePoint;
    protected Button titleRightButton;
    protected ImageView titleRightIcon;
    public TextView titleCenterText;

    protected ImageView titleLeftIcon;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // super is needed here because the overrides use baseContent, which stays null until the
        // lookups below, so subclasses must call super.onCreate before their own setContentView.
        super.setContentView(R.layout.activity_title_bar);
        this.titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        this.titleRightButton = (Button) findViewById(R.id.title_right_btn);
        this.titleRightIcon = (ImageView) findViewById(R.id.title_right_iv);
        this.moreNoticePoint = (ImageView) findViewById(R.id.more_notice_point);
        this.titleCenterText = (TextView) findViewById(R.id.title_center_tv);
        this.baseContent = (FrameLayout) findViewById(R.id.base_content);
    }

    // 子类的布局放入标题栏下方的内容区
    public void setContentView(int layoutResId) {
        // Clearing the old content first means that a repeated call replaces the content rather
        // than stacking layouts.
        this.baseContent.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResId, this.baseContent, true);
    }

    public void setContentView(View view) {
        this.baseContent.removeAllViews();
        this.baseContent.addView(view);
    }
}
