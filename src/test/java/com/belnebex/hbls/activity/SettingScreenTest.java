/*
 * Robolectric tests cover SettingActivity. They load and save its controls, check that the
 * advanced settings stay locked without activation or trial, open the wx or qq notice text from
 * help codes, and check that a time-tick broadcast mutes sounds and refreshes the open screen.
 * refreshViews loads values from RedPacketManager into the views, and the title's right button
 * saves them back. getInstance returns the live screen and null after destroy.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {
    APP app;
    RedPacketManager manager;

    @Before
    public void setUp() {
        app = APP.getInstance();
        app.initApp();
        manager = RedPacketManager.getInstance();
    }

    @Test
    public void controlsLoadAndSaveWhileGatedOnesStayLocked() {
        AppConfig.trialAmount = 0; // no trial: gated settings are locked
        app.refreshApp();
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        // The value is set after setup, so refreshViews is called to load 2500 into the edit.
        manager.setThankDelayMsecond2(2500);
        a.refreshViews();
        assertEquals("2500", a.thankDelayTwoEdit.getText().toString());
        assertEquals(manager.isSoundHbComingEnable(), a.soundComingSwitch.isChecked());

        a.soundGrabbedSwitch.performClick();
        assertEquals(a.soundGrabbedSwitch.isChecked(), manager.isSoundHbGrabbedEnable());
        a.thankDelayOneEdit.setText("1500");
        // Saving removes line breaks from the black text, so the two lines are joined into one
        // string. textListEdits[1] feeds thank list 2, which splits on lines and gives 2 entries.
        a.blackTextEdit.setText("测试\n广告");
        a.textListEdits[1].setText("谢谢\n多谢老板");
        a.findViewById(R.id.title_right_btn).performClick();
        assertEquals(1500, manager.getThankDelayMsecond1());
        assertEquals("测试广告", manager.getBlackText());
        assertEquals(2, manager.getThankTextList(2).size());

        // not activated, no trial: 高级版 settings spring back and say so
        a.keyWhiteSwitch.performClick();
        assertFalse(a.keyWhiteSwitch.isChecked());
        assertFalse(manager.isKeyWhiteEnable());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("高级版"));
        // While locked, grab-self stays off and the wx delay edit is disabled.
        a.grabSelfSwitch.performClick();
        assertFalse(manager.isGrabSelfHbEnable());
        assertFalse(a.delayWxOneEdit.isEnabled());
    }

    @Test
    public void helpCodesSixAndSevenOpenTheNoticeSettings() {
        // Help codes 6 and 7 each show exactly one of the two notice texts: wx for 6 and qq for 7.
        SettingActivity wx = Robolectric.buildActivity(SettingActivity.class,
                SettingActivity.newIntent(app, 6)).setup().get();
        assertEquals(View.VISIBLE, wx.wxNoticeTv.getVisibility());
        assertEquals(View.GONE, wx.qqNoticeTv.getVisibility());
        SettingActivity qq = Robolectric.buildActivity(SettingActivity.class,
                SettingActivity.newIntent(app, 7)).setup().get();
        assertEquals(View.VISIBLE, qq.qqNoticeTv.getVisibility());
        assertEquals(View.GONE, qq.wxNoticeTv.getVisibility());
    }

    @Test
    public void timeTickMuteRefreshesTheOpenScreen() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity a = controller.get();
        assertSame(a, SettingActivity.getInstance());
        manager.setSoundCloseAutoEnable(true);
        // Auto-mute is on with a 0 to 24 window, so the tick below lands inside the window.
        manager.setSoundCloseTime(0, 24);
        manager.setSoundHbComingEnable(true);
        a.refreshViews();
        assertTrue(a.soundComingSwitch.isChecked());

        // the receiver's last tick an hour ago: this tick starts a new hour
        Field field = APP.class.getDeclaredField("timeTickReceiver");
        field.setAccessible(true);
        Object receiver = field.get(app);
        field = receiver.getClass().getDeclaredField("lastTickTime");
        field.setAccessible(true);
        // 3600 * 1000L is one hour in milliseconds; the L makes the product a long.
        field.setLong(receiver, System.currentTimeMillis() - 3600 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The receiver's work runs on the main looper, so after idling both the setting and the
        // open screen's switch are off.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isSoundHbComingEnable());
        assertFalse(a.soundComingSwitch.isChecked());

        // Destroying the activity clears the static instance.
        controller.destroy();
        assertNull(SettingActivity.getInstance());
    }
}
