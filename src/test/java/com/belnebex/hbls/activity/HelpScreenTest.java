/*
 * Robolectric tests drive HelpActivity through its launch intent, clicks and back presses, then
 * check toasts, which sections are shown, the scroll position, started intents and the clipboard.
 * Each test builds a fresh screen with open, which passes an int go code through
 * HelpActivity.newIntent; the code picks which section is expanded and scrolled to at launch. The
 * h240dp qualifier keeps the screen short, so lower sections need a scroll, and the scrollY > 0
 * check relies on that. APP.initApp runs before any activity is built.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h240dp")
public class HelpScreenTest {

    @Before
    public void setUp() {
        APP.getInstance().initApp();
    }

    /**
     * Builds the activity from the newIntent intent and runs setup, which takes it through create,
     * start, resume and visible. Go code 0 is the plain opening: as the first test shows, no
     * section starts expanded.
     */
    private HelpActivity open(int go) {
        Context ctx = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(HelpActivity.class, HelpActivity.newIntent(ctx, go)).setup().get();
    }

    @Test
    public void opensWithGeneralToastAndTitleTapTogglesContent() {
        HelpActivity a = open(0);
        // Go 0 gives the general launch toast, and item3 starts collapsed.
        assertEquals("万能教程\n点击每一项可展开", ShadowToast.getTextOfLatestToast());
        View content = a.findViewById(R.id.item3_content_ll);
        assertEquals(View.GONE, content.getVisibility());
        // The title row toggles its content: the first click shows it and the second hides it
        // again.
        a.findViewById(R.id.item3_title_ll).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        a.findViewById(R.id.item3_title_ll).performClick();
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void goCodesExpandAndScrollToTheirSection() {
        // msgs and ids are indexed by go - 1, and the rows are not in item order: go 1 maps to
        // item8, 2 to item1, 3 to item2, 4 to item5, 5 to item7 and 6 to item4.
        String[] msgs = {"防限抢技巧", "微信抢红包必看", "QQ抢红包必看", "软件自动关闭解决", "电脑抢红包教程", "请允许 无敌 多项 应用权限"};
        int[][] ids = {{R.id.item8_title_ll, R.id.item8_content_ll}, {R.id.item1_title_ll, R.id.item1_content_ll},
                {R.id.item2_title_ll, R.id.item2_content_ll}, {R.id.item5_title_ll, R.id.item5_content_ll},
                {R.id.item7_title_ll, R.id.item7_content_ll}, {R.id.item4_title_ll, R.id.item4_content_ll}};
        for (int go = 1; go <= 6; go++) {
            HelpActivity a = open(go);
            assertEquals(msgs[go - 1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, a.findViewById(ids[go - 1][1]).getVisibility());
            // Lets work queued on the main looper in the first 200 ms after launch run, so the
            // scroll position read below is final.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            View title = a.findViewById(ids[go - 1][0]);
            // section titles read as the go messages name them
            String titleText = ((TextView) ((android.view.ViewGroup) title).getChildAt(0)).getText().toString();
            // The go 6 toast has extra words that the section title lacks, so they are collapsed
            // before the contains check; the other messages are compared unchanged.
            assertTrue(titleText, titleText.contains(msgs[go - 1].replace(" 无敌 多项 ", "多项")));
            ScrollView sv = a.findViewById(R.id.sv);
            // range is the farthest the ScrollView can scroll: child height minus viewport height.
            // A title near the bottom cannot reach the top, so the expected scrollY is the smaller
            // of its top and range; for example, a top of 900 with a range of 700 expects 700.
            int range = sv.getChildAt(0).getHeight() - sv.getHeight();
            // code 2 only expands; the others scroll to their section's title (as far as the view scrolls)
            assertEquals("go " + go, go == 2 ? 0 : Math.min(title.getTop(), range), sv.getScrollY());
            // Stops the check above from passing when both sides are 0, which would happen if
            // nothing scrolled and the title's top was 0.
            assertTrue(go == 2 || sv.getScrollY() > 0);
        }
    }

    @Test
    public void brandIconOpensOverlayAndBackClosesItFirst() {
        HelpActivity a = open(0);
        // The brand icon fills an overlay, and the next asserts read its type text, two step texts
        // and two images.
        a.findViewById(R.id.help_protect_xiaomi).performClick();
        TextView type = a.findViewById(R.id.help_protect_phone_tv);
        assertEquals("小米手机", type.getText().toString());
        assertEquals(a.getString(R.string.backgroud_protect_lock), ((TextView) a.findViewById(R.id.help_protect_phone_tv1)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.help_protect_phone_tv2)).getText().toString().startsWith("2、手机设置>电量和性能"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_protect_phone_iv1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.help_protect_phone_iv2).getVisibility());
        // The first back press removes the overlay, so its views are no longer found, and the
        // screen stays open; only the second back press finishes the activity.
        a.onBackPressed();
        assertNull(a.findViewById(R.id.help_protect_phone_tv));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linksStartTheirScreensAndLongPressCopiesThirdCourse() {
        HelpActivity a = open(0);
        a.findViewById(R.id.tts_select).performClick();
        // getNextStartedActivity pops one intent per call, so each check must follow its click in
        // the same order.
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        a.findViewById(R.id.goto_setting_wx_qhb_notice).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.goto_setting_qq_qhb_notice).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The permission link opens the system app-details page for the package given in the data
        // URI.
        a.findViewById(R.id.help_permission_wx).performClick();
        Intent perm = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, perm.getAction());
        assertEquals("package:com.tencent.mm", perm.getDataString());
        a.findViewById(R.id.tts_restart_service).performClick();
        assertEquals(a.getString(R.string.restart_qhb_service), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.close_qhb_service_two).performClick();
        assertEquals("去关闭其它服务", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.title_right_btn).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // channel "official": the privacy link stays hidden
        assertEquals(View.GONE, a.findViewById(R.id.help_privacy_protocol).getVisibility());
        // Changes the channel meta-data in the shadow package manager and then builds a second
        // screen so the new value is in effect; the first screen keeps its link hidden.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).applicationInfo.metaData.putString("channel", "huawei");
        HelpActivity huawei = open(0);
        View privacy = huawei.findViewById(R.id.help_privacy_protocol);
        assertEquals(View.VISIBLE, privacy.getVisibility());
        privacy.performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(huawei).getNextStartedActivity().getComponent().getClassName());

        // The long click goes to the first screen, a, not the second. It returns true and puts the
        // third-course text on the clipboard as item 0 of the primary clip.
        assertTrue(a.thirdCourseTv.performLongClick());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.thirdCourseTv.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }
}
