/*
 * Robolectric tests of application start-up. initApp must mark the app created, call each added
 * listener once, record a first-run time, create the download directory, build an account ending
 * in today's date, and register the time-tick and package receivers, which cleanup must
 * unregister. A second test checks the built-in channel config and that loadConfig lets values
 * stored in RedPacketManager replace it.
 */
package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Searches the shadow application's registered receivers for an instance of the given class,
     * so registration is checked by type without needing the receiver object itself.
     */
    private static boolean registered(Class<? extends BroadcastReceiver> type) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(APP.getInstance()).getRegisteredReceivers()) {
            if (type.isInstance(wrapper.getBroadcastReceiver())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initAppPreparesTheAppAndCleanupUndoesIt() {
        APP app = APP.getInstance();
        // A one-element array lets the lambda change the count, because a captured local variable
        // must be effectively final.
        final int[] calls = {0};
        app.addListener(() -> calls[0]++);
        assertFalse(app.created);
        app.initApp();
        assertTrue(app.created);
        assertEquals(1, calls[0]);
        assertTrue(RedPacketManager.getInstance().getAppFirstRunTime() > 0);
        assertTrue(new File(PathUtils.getDownloadDir()).isDirectory());
        assertTrue(app.getAccount().endsWith(RedPacketManager.dateFormat.format(new java.util.Date())));
        assertTrue(registered(TimeTickReceiver.class) && registered(PackageReceiver.class));
        app.cleanup();
        assertFalse(registered(TimeTickReceiver.class) || registered(PackageReceiver.class));
    }

    @Test
    public void configIsTheWdqhbChannelWithTheServerOverrides() {
        APP app = APP.getInstance();
        assertEquals("/.xzc_wdqhb/", AppConfig.hideDir);
        assertEquals(20, AppConfig.trialAmount);
        // These values are saved before loadConfig runs, so the test sees stored values win over
        // the built-in ones; for example, the trial amount of 20 becomes 5.
        RedPacketManager.getInstance().setFeedbackEmail("server@example.com");
        RedPacketManager.getInstance().setHbTrialAmount(5);
        RedPacketManager.getInstance().saveProfitShare(new int[]{60, 40});
        AppConfig.loadConfig(app);
        assertEquals("server@example.com", AppConfig.feedbackEmail);
        assertEquals(5, AppConfig.trialAmount);
        assertEquals(40, AppConfig.profitShare[1]);
    }
}
