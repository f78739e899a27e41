/*
 * Tests RedPacketManager's settings. Setters write straight to preferences, and loadSettings reads
 * them back while the trial runs. Once the trial has run out without activation, the paid switches
 * are forced off and the score is zero.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsModelTest {

    private static SharedPreferences prefs() {
        return APP.getInstance().getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE);
    }

    @Test
    public void settersPersistAndLoadSettingsReadsThemBackDuringTheTrial() {
        APP.getInstance().initApp();
        RedPacketManager manager = RedPacketManager.getInstance();
        assertTrue(manager.isWxMainEnable() && manager.isQhbEnabled());
        manager.setWxSpeedEnable(false);
        manager.setSoundCloseTime(1, 6);
        manager.setThankProbability(2, 40);
        manager.setKeyWhiteText("福利");
        // The setter must already have stored the value before loadSettings runs, so the values
        // read back come from preferences.
        assertFalse(prefs().getBoolean("qhb_speed_wx_enable", true));
        manager.loadSettings();
        assertFalse(manager.isWxSpeedEnable());
        assertEquals(6, manager.getSoundCloseTime2());
        assertEquals(40, manager.getThankProbability(2));
        assertEquals("福利", manager.getWhiteText());
        manager.setWxMainEnable(false);
        manager.setQqMainEnable(false);
        // isQhbEnabled turns false once both the WeChat and the QQ main switches are off.
        assertFalse(manager.isQhbEnabled());
    }

    @Test
    public void paidFeaturesStayOffWithoutActivationOnceTheTrialIsOver() {
        // The first run is dated four days back and the WeChat speed switch is stored as on, so
        // the test can see refreshApp force a paid feature off.
        prefs().edit().putLong("app_first_run_time", System.currentTimeMillis() - 4L * 24 * 3600 * 1000)
                .putBoolean("qhb_speed_wx_enable", true).commit();
        APP app = APP.getInstance();
        app.initApp();
        RedPacketManager manager = RedPacketManager.getInstance();
        // Both isFirstSlotActive and isTrialExpired must be false here; the tool screen shows a
        // true isTrialExpired as the in-trial state.
        assertFalse(app.isFirstSlotActive() || app.isTrialExpired());
        manager.setWxMainEnable(true);
        app.refreshApp();
        // WeChat was switched on just before, but refreshApp must switch it off again without
        // activation.
        assertFalse(manager.isWxMainEnable());
        assertFalse(manager.isQhbEnabled());
        assertFalse(manager.isWxSpeedEnable());
        assertEquals(0, manager.calcCurrentScore());
    }
}
