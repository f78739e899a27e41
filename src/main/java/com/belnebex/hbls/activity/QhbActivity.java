/*
 * The main screen: the master, WeChat and QQ grab switches, today's and all-time packet counts,
 * the two rolling notice strips, the share tip and the ways to the other screens. On start it runs
 * the update check when due and offers the server notice, a paid tier and the new-user guide; while
 * resumed it offers the start-service dialog. The intents intent_value_reward and
 * intent_value_trial_over show the reward and trial-over dialogs.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.update.AppLauncher;
import com.belnebex.hbls.update.ShareChannel;
import com.belnebex.hbls.util.CustomDialog;

/**
 * Every switch and button, and the title's right icon, share this activity as their click
 * listener; onClick branches on the clicked view.
 */
public class QhbActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * The resumed main screen, whose views ViewUtils.refresh(null) refreshes; null while none is.
     */
    public static QhbActivity resumed;

    QhbActivity context = this;
    /**
     * Set only when the new-user guide is shown; onResume offers the start-service dialog only
     * while this is null, so the two dialogs are not stacked.
     */
    Dialog guideDialog;

    private Switch qhbSwitch, wxSwitch, qqSwitch;
    private TextView todayHbTv, totalHbTv, shareTipTv;
    private Button settingBtn, helpBtn, feedbackBtn, benefitBtn, toolBtn, shareBtn, helperBtn;
    private ShareHelper shareHelper;
    private QhbServiceStarter serviceStarter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_qhb);
        titleCenterText.setText(R.string.app_name);
        titleLeftIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.VISIBLE);
        titleRightIcon.setOnClickListener(this);

        qhbSwitch = (Switch) findViewById(R.id.qhb_switch);
        wxSwitch = (Switch) findViewById(R.id.wx_switch);
        qqSwitch = (Switch) findViewById(R.id.qq_switch);
        todayHbTv = (TextView) findViewById(R.id.today_hb_tv);
        totalHbTv = (TextView) findViewById(R.id.total_hb_tv);
        shareTipTv = (TextView) findViewById(R.id.share_tip_tv);
        settingBtn = (Button) findViewById(R.id.setting_btn);
        helpBtn = (Button) findViewById(R.id.help_btn);
        feedbackBtn = (Button) findViewById(R.id.feedback_btn);
        benefitBtn = (Button) findViewById(R.id.benefit_btn);
        toolBtn = (Button) findViewById(R.id.tool_btn);
        shareBtn = (Button) findViewById(R.id.share_btn);
        helperBtn = (Button) findViewById(R.id.helper_btn);
        // Eleven views get the same listener; the title's right icon was registered separately
        // above and opens settings like settingBtn.
        View[] clickable = {qhbSwitch, wxSwitch, qqSwitch, shareTipTv, settingBtn, helpBtn, feedbackBtn,
                benefitBtn, toolBtn, shareBtn, helperBtn};
        for (View view : clickable) {
            view.setOnClickListener(this);
        }

        // The instance is not kept; it is only constructed with this activity.
        new NoticeViewHelper(this);
        shareHelper = new ShareHelper(this);
        serviceStarter = new QhbServiceStarter(this);

        RedPacketManager manager = RedPacketManager.getInstance();
        if (manager.isAppUpdateCheckDue()) {
            // The check time is saved before the update launch starts, so the check runs at most
            // once per due period even if the launch fails.
            manager.saveAppUpdateCheckTime();
            AppLauncher.launch(this, ShareChannel.UPDATE_AUTO, getString(R.string.app_name), getPackageName(), null);
        }

        // 服务器公告
        if (!TextUtils.isEmpty(manager.getGwNoticeContent())) {
            // Shown on every onCreate while the server notice content is non-empty, with no left
            // button and no listener.
            new CustomDialog(this, manager.getGwNoticeTitle(), manager.getGwNoticeContent(), "", "知道了", null).show();
        }

        // 1 offers the normal tier, 2 the advanced one
        int canActivateStatus = manager.getCanActivateStatus();
        // Any status other than 1 or 2 shows nothing; the show time is saved only when the dialog
        // is offered.
        if (1 == canActivateStatus || 2 == canActivateStatus) {
            manager.saveCanActivateShowTime();
            String message = 1 == canActivateStatus
                    ? "开通普通付费后，可长期自动抢微信、QQ红包"
                    : "开通高级付费后，可使用极速抢、延时抢、关键词过滤等高级功能";
            new CustomDialog(this, 1 == canActivateStatus ? "开通普通付费" : "开通高级付费", message,
                    "以后再说", "去开通", new SettingDialogListener(this)).show();
        }

        // 新手指引
        if (!manager.isNewUserGuideClicked()) {
            guideDialog = new CustomDialog(this, "新手指引",
                    "首次使用请先查看教程：开启抢红包服务，允许应用权限，并防止软件后台被关闭。",
                    "查看教程", "我知道了", new HelpDialogListener(this));
            // Not cancelable, so only its two buttons close it.
            guideDialog.setCancelable(false);
            guideDialog.show();
        }

        // Handles the intent that created the screen; onNewIntent covers later intents delivered
        // to this same instance.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // created the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // With no extra the value is null, and both equals checks are then false, so no dialog
        // appears.
        String value = intent.getStringExtra("intent_key");
        if ("intent_value_reward".equals(value)) {
            // The reward show time is saved as soon as the dialog is shown, whether or not the
            // user then tips.
            RedPacketManager.getInstance().saveRewardShowTime();
            new CustomDialog(this, "打赏支持", "软件帮您抢到了不少红包，觉得好用就打赏"
                    + RedPacketManager.formatTrimmed2(RewardDialogListener.REWARD_FEE) + "元支持一下吧！",
                    "下次吧", "打赏", new RewardDialogListener(this)).show();
        } else if ("intent_value_trial_over".equals(value)) {
            showTrialOverDialog();
        }
    }

    // leads to the paid tiers on the settings screen
    private void showTrialOverDialog() {
        new CustomDialog(this, "试用结束", "免费试用已结束，开通付费后可继续自动抢红包。",
                "取消", "去开通", new SettingDialogListener(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is set here so ViewUtils.refresh(null) can reach this screen, and refreshViews
        // reloads every switch and counter from the manager on each resume.
        resumed = this;
        refreshViews();
        if (guideDialog == null) {
            serviceStarter.offerDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared only if it still points to this instance, so when a newer main screen resumes
        // before this one pauses, the newer reference is kept.
        if (resumed == this) {
            resumed = null;
        }
    }

    public void refreshViews() {
        RedPacketManager manager = RedPacketManager.getInstance();
        qhbSwitch.setChecked(manager.isQhbEnabled());
        wxSwitch.setChecked(manager.isWxMainEnable());
        qqSwitch.setChecked(manager.isQqMainEnable());
        // Counts are printed as plain integers, and money goes through formatFixed2.
        todayHbTv.setText("今日：" + manager.getTodayHbAmountTotal() + " 个  "
                + RedPacketManager.formatFixed2(manager.getTodayHbMoneyTotal()) + " 元");
        totalHbTv.setText("累计：" + manager.getTotalHbAmount() + " 个  "
                + RedPacketManager.formatFixed2(manager.getTotalHbMoney()) + " 元");
        shareTipTv.setVisibility(manager.isShareDue() ? View.VISIBLE : View.GONE);
        // The notice dot shows when either the settings screen or the help screen is due.
        moreNoticePoint.setVisibility(manager.isSetMoreDue() || manager.isHelpDue() ? View.VISIBLE : View.GONE);
    }

    /**
     * Package-private accessor that hands out the share tip view.
     */
    View getShareTipView() {
        return shareTipTv;
    }

    // 红包猎人 助手应用
    private void showHelperDialog() {
        Dialog dialog = new Dialog(this, R.style.simple_dialog_style);
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_qhb_helper, null);
        Button closeBtn = (Button) layout.findViewById(R.id.helper_close_btn);
        LinearLayout helpLayout = (LinearLayout) layout.findViewById(R.id.helper_help_layout);
        Button downloadBtn = (Button) layout.findViewById(R.id.helper_download_btn);
        Button openBtn = (Button) layout.findViewById(R.id.helper_open_btn);
        // The listener gets the helper app's package name, which it uses for the download and open
        // buttons.
        QhbDialogClickListener listener = new QhbDialogClickListener(this, closeBtn, dialog, helpLayout,
                downloadBtn, openBtn, "com.xzh.hblr");
        closeBtn.setOnClickListener(listener);
        helpLayout.setOnClickListener(listener);
        downloadBtn.setOnClickListener(listener);
        openBtn.setOnClickListener(listener);
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        RedPacketManager manager = RedPacketManager.getInstance();
        APP app = APP.getInstance();
        if (view == qhbSwitch || view == wxSwitch || view == qqSwitch) {
            // switching on stays locked while loadSettings would lock it: not activated, no trial
            if (((Switch) view).isChecked() && !app.isFirstSlotActive() && !app.isTrialExpired()) {
                showTrialOverDialog();
            } else if (view == qhbSwitch) {
                manager.setQhbEnabled(qhbSwitch.isChecked());
            } else if (view == wxSwitch) {
                manager.setWxMainEnable(wxSwitch.isChecked());
            } else {
                manager.setQqMainEnable(qqSwitch.isChecked());
            }
            // Runs after every switch click, so the switches and the share tip always match the
            // stored state.
            refreshViews();
        } else if (view == titleRightIcon || view == settingBtn) {
            // The clicked mark is saved before the screen opens; when the user comes back,
            // onResume runs refreshViews and recomputes the notice dot.
            manager.saveSetMoreClicked();
            startActivity(SettingActivity.newIntent(this, 0));
        } else if (view == helpBtn) {
            manager.saveHelpClicked();
            startActivity(HelpActivity.newIntent(this, 0));
        } else if (view == feedbackBtn) {
            startActivity(FeedbackActivity.newIntent(this));
        } else if (view == benefitBtn) {
            startActivity(new Intent(this, BenefitActivity.class));
        } else if (view == toolBtn) {
            startActivity(new Intent(this, ToolActivity.class));
        } else if (view == shareBtn || view == shareTipTv) {
            shareHelper.showShareDialog();
        } else if (view == helperBtn) {
            showHelperDialog();
        }
    }
}
