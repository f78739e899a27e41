/*
 * Checks two AppInfo helpers: the feedback text built from the current switches and counters, and
 * the arrival-sound player, of which only one may exist at a time and which must be dropped once
 * its sound ends.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.belnebex.hbls.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackInfoTest {

    @Test
    public void theFeedbackInfoReportsTheRealSettingsAndCounters() {
        APP app = APP.getInstance();
        app.initApp();
        // A single QQ packet of 1.25 must show up in the qq line as a count of 1 and a money of
        // 1.25.
        RedPacketManager.getInstance().recordHb(true, 1.25f);
        String info = AppInfo.buildFeedbackInfo();
        assertTrue(info.startsWith("无敌抢红包序列号【切勿修改】:\n1. 总-开 | 微信抢-开"));
        assertTrue(info.contains("\nqq:  1  1.25_1"));
        assertTrue(info.contains("\nvip:  ★0_0"));
        assertTrue(info.endsWith("\napp_device_id:\n" + app.getAccount()));
    }

    @Test
    public void oneArrivalCuePlaysAtATime() throws Exception {
        java.lang.reflect.Field field = AppInfo.class.getDeclaredField("player");
        field.setAccessible(true);
        // Every media source reports a 100 ms duration, so the player can be moved to its end
        // below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppInfo.playComingSound();
        MediaPlayer player = (MediaPlayer) field.get(null);
        assertNotNull(player);
        // A second call while the first sound is playing must keep the same player instead of
        // creating another.
        AppInfo.playComingSound();
        assertEquals(player, field.get(null));
        shadowOf(player).setCurrentPosition(100);
        // With the position at the 100 ms end, 200 ms of main-looper time lets playback finish,
        // after which AppInfo must have cleared its player field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(null, field.get(null));
    }
}
