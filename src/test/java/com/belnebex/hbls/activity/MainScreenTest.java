/*
 * Robolectric tests cover QhbActivity, the main screen: its switches and counters, notices, the
 * share and helper dialogs, the new-user guide, the start-service dialog, intent extras and the
 * navigation buttons. With quiet set, start marks the guide as clicked and lists the app's own
 * accessibility service as enabled, so neither the guide nor the start-service dialog covers the
 * screen. It then builds the activity, adding an intent_key extra when a value is given. ctl keeps
 * the controller, so tests can pause, resume or send new intents to the same instance.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.CustomDialog;
import com.third.view.VerticalRollingTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import pay.sdk.core.PaySandbox;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    RedPacketManager mgr;
    ActivityController<QhbActivity> ctl;

    @Before
    public void setUp() throws Exception {
        // resumed is static, so a value left by an earlier test is cleared first.
        QhbActivity.resumed = null;
        APP.getInstance().initApp();
        mgr = RedPacketManager.getInstance();
    }

    QhbActivity start(boolean quiet, String value) {
        if (quiet) {
            mgr.markNewUserGuideClicked();
            // Lists the app's own service component, which the screen reads as its service being
            // on.
            serviceOn("com.belnebex.hbls/.Service");
        }
        Intent i = new Intent(APP.getInstance(), QhbActivity.class);
        if (value != null) i.putExtra("intent_key", value);
        ctl = Robolectric.buildActivity(QhbActivity.class, i).setup();
        return ctl.get();
    }

    void serviceOn(String s) {
        Settings.Secure.putString(APP.getInstance().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, s);
    }

    Intent next(QhbActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    CustomDialog latest() {
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    @Test
    public void switchesAreBoundGatedAndCountsShown() {
        // One record of 1.5 before start: both the today and total lines then read 1 packet and
        // 1.50, shown to two decimal places.
        mgr.recordHb(false, 1.5f);
        QhbActivity a = start(true, null);
        Switch qhb = a.findViewById(R.id.qhb_switch), wx = a.findViewById(R.id.wx_switch), qq = a.findViewById(R.id.qq_switch);
        assertTrue(qhb.isChecked() && wx.isChecked() && qq.isChecked());
        assertEquals("今日：1 个  1.50 元", ((TextView) a.findViewById(R.id.today_hb_tv)).getText().toString());
        assertEquals("累计：1 个  1.50 元", ((TextView) a.findViewById(R.id.total_hb_tv)).getText().toString());
        // Turning off wx and then qq also turns off the master qhb switch; turning qhb back on
        // re-enables both apps.
        wx.performClick();
        qq.performClick();
        assertFalse(mgr.isWxMainEnable() || mgr.isQhbEnabled() || qhb.isChecked());
        qhb.performClick();
        assertTrue(mgr.isWxMainEnable() && mgr.isQqMainEnable() && wx.isChecked());
        // no trial, no licence: loadSettings turns them off and the screen follows
        AppConfig.trialAmount = 0;
        APP.getInstance().refreshApp();
        assertFalse(wx.isChecked() || qhb.isChecked());
        // While locked, a switch click leaves the setting off and shows a dialog whose right
        // button opens SettingActivity.
        wx.performClick();
        assertFalse(mgr.isWxMainEnable() || wx.isChecked());
        latest().getRightButton().performClick();
        assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void noticeTapOpensItsHelpPage() {
        QhbActivity a = start(true, null);
        VerticalRollingTextView plain = a.findViewById(R.id.notice_not_click), help = a.findViewById(R.id.notice_can_click);
        // The plain notice shows masked text, and the clickable one opens HelpActivity with a
        // flag_go_help code.
        assertTrue(plain.getText().toString().contains("****"));
        help.performClick();
        assertEquals(4, next(a).getIntExtra("flag_go_help", 0));
        // Three seconds of looper time rolls the clickable notice to its next item, whose help
        // code is 6 instead of 4.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        help.performClick();
        assertEquals(6, next(a).getIntExtra("flag_go_help", 0));
    }

    @Test
    public void shareTipAndShareDialog() {
        QhbActivity a = start(true, null);
        // The share tip is visible at start. share_close only closes the dialog and starts
        // nothing.
        View tip = a.getShareTipView();
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        click(d, R.id.share_close_btn);
        assertFalse(d.isShowing());
        assertNull(next(a));
        tip.performClick();
        click(ShadowDialog.getLatestDialog(), R.id.share_txt);
        // Sharing wraps the send intent in a chooser, so the text is read from EXTRA_INTENT. It
        // must contain the first download URL entry with each hyphen turned into a colon and a
        // line break.
        Intent text = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains(AppConfig.downloadUrls.get(0).toString().replace("-", ":\n")));
        // Sharing text hides the tip and clears the share-due flag in RedPacketManager.
        assertEquals(View.GONE, tip.getVisibility());
        assertFalse(mgr.isShareDue());
        a.findViewById(R.id.share_btn).performClick();
        // save_pic shares an image, so the chooser's inner intent has type image/jpg.
        click(ShadowDialog.getLatestDialog(), R.id.save_pic);
        Intent pic = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", pic.getType());
    }

    @Test
    public void helperAppDialog() {
        QhbActivity a = start(true, null);
        a.findViewById(R.id.helper_btn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The helper dialog stays open across its buttons. Help opens HelpActivity with code 1,
        // open shows a toast when the helper app is missing, and download first checks the storage
        // state.
        click(d, R.id.helper_help_layout);
        assertEquals(1, next(a).getIntExtra("flag_go_help", 0));
        click(d, R.id.helper_open_btn);
        assertEquals("请先安装 红包猎人", ShadowToast.getTextOfLatestToast());
        click(d, R.id.helper_download_btn);
        assertEquals("手机存储不可用，请检查存储权限", ShadowToast.getTextOfLatestToast());
        // With storage mounted and write permission denied, download requests that permission
        // instead of showing a toast.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(APP.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d, R.id.helper_download_btn);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        click(d, R.id.helper_close_btn);
        assertFalse(d.isShowing());
    }

    @Test
    public void newUserGuideUntilRecorded() {
        // The service is on but the guide has not been clicked, so the guide is the latest dialog
        // and guideDialog holds it.
        serviceOn("com.belnebex.hbls/.Service");
        QhbActivity a = start(false, null);
        CustomDialog g = latest();
        assertSame(a.guideDialog, g);
        // The left button opens help code 4 and keeps the guide up. Only the right button closes
        // it, clears guideDialog and records the guide as clicked.
        g.getLeftButton().performClick();
        assertEquals(4, next(a).getIntExtra("flag_go_help", 0));
        assertTrue(g.isShowing());
        g.getRightButton().performClick();
        assertFalse(g.isShowing());
        assertNull(a.guideDialog);
        assertTrue(mgr.isNewUserGuideClicked());
    }

    @Test
    public void startServiceDialogWhileServiceOff() {
        QhbActivity a = start(true, null);
        assertNull(ShadowDialog.getLatestDialog());
        // Another app's service counts as off, and the dialog appears on the next resume rather
        // than at once.
        serviceOn("other.app/.Service");
        ctl.pause().resume();
        CustomDialog d = latest();
        // Left closes the dialog, and it comes back on the next resume while the service stays
        // off.
        d.getLeftButton().performClick();
        assertFalse(d.isShowing());
        ctl.pause().resume();
        d = latest();
        // Right opens the accessibility settings and shows a toast. Once the app's own service is
        // listed, a resume closes the dialog.
        d.getRightButton().performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next(a).getAction());
        assertEquals(a.getString(R.string.start_qhb_service), ShadowToast.getTextOfLatestToast());
        serviceOn("com.belnebex.hbls/.Service");
        ctl.pause().resume();
        assertFalse(d.isShowing());
        // openServiceSettings is a separate path that opens the notification listener settings.
        QhbServiceStarter.openServiceSettings(a);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, next(a).getAction());
    }

    @Test
    public void rewardAndTrialOverIntents() throws Exception {
        // The reward extra stores a show time under ctm_last_reward_show in xzh_qhb_pref and opens
        // the reward dialog.
        QhbActivity a = start(true, "intent_value_reward");
        assertTrue(APP.getInstance().getSharedPreferences("xzh_qhb_pref", 0).getLong("ctm_last_reward_show", 0) > 0);
        CustomDialog d = latest();
        // With the sandbox unpaid, the pay button shows a toast and records no reward. With paid
        // set, the same button records 2 and closes the dialog. The finally block resets the
        // static flag, so a failing click cannot leave later tests paid.
        d.getRightButton().performClick();
        assertEquals("打赏未完成，未付款", ShadowToast.getTextOfLatestToast());
        assertEquals(0f, mgr.getPaymentReward(), 0);
        PaySandbox.paid = true;
        try {
            d.getRightButton().performClick();
        } finally {
            PaySandbox.paid = false;
        }
        assertEquals(2f, mgr.getPaymentReward(), 0);
        assertFalse(d.isShowing());
        // the reward and trial-over intents reach this open screen rather than a second one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, a.getPackageManager().getActivityInfo(a.getComponentName(), 0).launchMode);
        // newIntent delivers the trial-over extra to the same instance, and its dialog's right
        // button opens SettingActivity.
        ctl.newIntent(new Intent().putExtra("intent_key", "intent_value_trial_over"));
        latest().getRightButton().performClick();
        assertEquals(SettingActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void navigationRedDotUpdateNoticeAndTierOffer() {
        // A saved notice, trial amount 0 and a last can-activate time of 1 produce three results
        // at start: the update check is no longer due, the tier offer is the latest dialog and the
        // notice is the first dialog shown.
        mgr.saveGwNotice("公告", "服务器公告内容");
        AppConfig.trialAmount = 0;
        APP.getInstance().getSharedPreferences("xzh_qhb_pref", 0).edit().putLong("ctm_last_can_activate_show", 1).commit();
        QhbActivity a = start(true, null);
        assertFalse(mgr.isAppUpdateCheckDue());
        assertEquals("开通普通付费后，可长期自动抢微信、QQ红包", latest().getMessageView().getText().toString());
        assertEquals("服务器公告内容", ((CustomDialog) ShadowDialog.getShownDialogs().get(0)).getMessageView().getText().toString());
        View dot = a.findViewById(R.id.more_notice_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        // ids and screens are paired by index, and each button must start the screen at the same
        // position.
        int[] ids = {R.id.setting_btn, R.id.help_btn, R.id.feedback_btn, R.id.benefit_btn, R.id.tool_btn};
        Class<?>[] screens = {SettingActivity.class, HelpActivity.class, FeedbackActivity.class, BenefitActivity.class, ToolActivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
        // After the navigation clicks, the next resume hides the red dot.
        ctl.pause().resume();
        assertEquals(View.GONE, dot.getVisibility());
    }
}
