/*
 * Tests RedPacketManager's packet statistics. recordHb feeds the per-app daily, weekly, all-time,
 * maximum and minimum totals, plus a combined count that is mirrored into the properties file.
 * Daily counts live in seven reused weekday slots, and initHbDetail clears the right one on a new
 * day. recordHb also opens the reward screen for a paid account at the hundredth packet, and the
 * trial-over screen at the trial amount.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belnebex.hbls.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimeZone;

import pay.sdk.core.PaySandbox;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private RedPacketManager manager;

    @Before
    public void setUp() {
        APP.getInstance().initApp();
        manager = RedPacketManager.getInstance();
    }

    @Test
    public void recordHbCountsIntoEachTotalAndTheHiddenProperties() {
        manager.recordHb(false, 2.5f);
        manager.recordHb(false, 0.5f);
        manager.recordHb(true, 1f);
        // Two WeChat packets (false) and one QQ packet (true) give WeChat money of 2.5 + 0.5 = 3,
        // a max of 2.5, a min of 0.5 and a combined count of 3.
        assertEquals(2, manager.getWxHbAmountToday());
        assertEquals(3f, manager.getWxHbMoneyWeek(), 0.001);
        assertEquals(2.5f, manager.getWxHbMoneyMax(), 0.001);
        assertEquals(0.5f, manager.getWxHbMoneyMin(), 0.001);
        assertEquals(1, manager.getQqHbAmountAll());
        assertEquals(3, manager.getHbAmountAllNc());
        assertEquals("3", PropUtils.readProp("hb_amount_all_nc"));
        manager.clearHbDetail();
        // After clearing, initHbDetail reloads the counters, and every total must then read zero.
        manager.initHbDetail();
        assertEquals(0, manager.getWxHbAmountAll() + manager.getTodayHbAmountTotal() + manager.getQqHbAmountWeek());
    }

    @Test
    public void aNewDayClearsTheReusedSlotAndKeepsYesterday() {
        long now = System.currentTimeMillis();
        // This is the day number since the epoch in local standard time, using the raw offset
        // without daylight saving; today % 7 picks today's slot.
        int today = (int) ((now + TimeZone.getDefault().getRawOffset()) / 1000 / 3600 / 24);
        // Today's slot still holds 5 from a week ago and yesterday's holds 3, and the last init
        // was a day ago, so initHbDetail must treat today as a new day.
        APP.getInstance().getSharedPreferences("xzh_qhb_pref", Context.MODE_PRIVATE).edit()
                .putInt("wx_hb_amount_" + today % 7, 5)
                .putInt("wx_hb_amount_" + (today - 1) % 7, 3)
                .putLong("ctm_last_init_hb_detail", now - 24L * 3600 * 1000).commit();
        manager.initHbDetail();
        assertEquals(0, manager.getWxHbAmountToday());
        assertEquals(3, manager.getWxHbAmountYesterday());
        // Only today's slot is cleared: yesterday keeps its 3, and the week total of 0 + 3 = 3
        // shows that the stale 5 is gone.
        assertEquals(3, manager.getWxHbAmountWeek());
    }

    @Test
    public void aPaidAccountIsOfferedTheRewardScreenAtTheHundredthPacket() {
        // PaySandbox.paid makes the payment succeed; it is reset in finally so that later tests
        // see an unpaid sandbox even if a click throws.
        PaySandbox.paid = true;
        try {
            SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
            // Opens the normal purchase dialog and pays with its Alipay button, after which the
            // first slot must be active.
            a.findViewById(R.id.setting_normal_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pay_alipay_btn).performClick();
        } finally {
            PaySandbox.paid = false;
        }
        assertTrue(APP.getInstance().isFirstSlotActive());
        for (int i = 0; i < 100; i++) {
            manager.recordHb(false, 0.1f);
        }
        // Seven seconds of looper time let a delayed start of the reward screen run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("intent_value_reward", shadowOf(APP.getInstance()).getNextStartedActivity().getStringExtra("intent_key"));
    }

    @Test
    public void theTrialEndsAtTheTrialAmount() {
        // With a trial amount of 2, the second packet ends the trial, whether it is a WeChat or a
        // QQ packet.
        AppConfig.trialAmount = 2;
        manager.recordHb(false, 1f);
        assertEquals(null, shadowOf(APP.getInstance()).getNextStartedActivity());
        manager.recordHb(true, 1f);
        Intent intent = shadowOf(APP.getInstance()).getNextStartedActivity();
        assertEquals("intent_value_trial_over", intent.getStringExtra("intent_key"));
        // The count stored in the properties must equal the manager's count on the trial-over path
        // as well.
        assertEquals(String.valueOf(manager.getHbAmountAllNc()), PropUtils.readProp("hb_amount_all_nc"));
    }
}
