/*
 * Drives TimeTickReceiver and PackageReceiver directly with intents. The tick tests fake the time
 * of the previous tick by setting the receiver's private lastTickTime through reflection, then
 * check the new-day greeting, the mute-hours switch and the trial-over screen. The package test
 * checks that an installed WeChat's version code reaches AppConfig.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    private APP app;
    private TimeTickReceiver receiver;

    @Before
    public void setUp() {
        app = APP.getInstance();
        app.initApp();
        receiver = new TimeTickReceiver(app);
    }

    // a tick that many millis after the last one; a negative value stays on the same day
    private void tickAfter(long millis) throws Exception {
        Field field = TimeTickReceiver.class.getDeclaredField("lastTickTime");
        field.setAccessible(true);
        // The previous tick is placed the given number of millis before now, and onReceive then
        // compares it with the current time.
        field.setLong(receiver, System.currentTimeMillis() - millis);
        receiver.onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
    }

    @Test
    public void aNewDayGreetsAndRefreshesTheData() throws Exception {
        // Twenty-five hours back is more than a day, so this tick falls on a new day whatever the
        // current hour is.
        tickAfter(25L * 3600 * 1000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("恭喜发财  大吉大利"));
    }

    @Test
    public void theMuteHoursSwitchTheSoundsOffAndBackOn() throws Exception {
        RedPacketManager manager = RedPacketManager.getInstance();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        manager.setSoundCloseAutoEnable(true);
        // A window from the current hour to the next one contains now, so the tick must switch off
        // both the arrival sound and the grabbed sound and toast that muting is on.
        manager.setSoundCloseTime(hour, hour + 1);
        manager.setSoundHbComingEnable(true);
        tickAfter(-3600L * 1000);
        assertFalse(manager.isSoundHbComingEnable() || manager.isSoundHbGrabbedEnable());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("已开启"));
        // Moving the window one hour later puts now outside it, so the next tick must turn the
        // sounds back on and toast that muting was cancelled.
        manager.setSoundCloseTime(hour + 1, hour + 2);
        tickAfter(-3600L * 1000);
        assertTrue(manager.isSoundHbComingEnable());
        assertEquals("抢红包静音\n已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEndOfTheTrialWindowOpensTheTrialOverScreen() throws Exception {
        app.getSharedPreferences("xzh_qhb_pref", 0).edit()
                .putLong("app_first_run_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).commit();
        // The first run is dated four days ago; checkFirstRun loads that date before the tick
        // checks the trial.
        RedPacketManager.getInstance().checkFirstRun();
        tickAfter(60 * 1000);
        assertEquals("intent_value_trial_over", shadowOf(app).getNextStartedActivity().getStringExtra("intent_key"));
    }

    @Test
    public void installingWechatUpdatesItsVersionCode() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.versionCode = 1900;
        // Robolectric's package manager will report version code 1900 when the receiver looks up
        // the added package.
        shadowOf(app.getPackageManager()).installPackage(info);
        new PackageReceiver(app).onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm")));
        assertEquals(1900, AppConfig.wechatVersionCode);
    }
}
