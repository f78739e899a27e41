package com.belnebex.hbls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aFirstTestLeavesItsPrefsBehind() {
        APP.getInstance().initApp();
        RedPacketManager.getInstance().markSignAgreeClicked();
        assertTrue(APP.getInstance() instanceof TestAPP);
    }

    @Test
    public void aSecondTestStartsClean() {
        APP.getInstance().initApp();
        assertFalse(RedPacketManager.getInstance().isSignAgreeClicked());
        assertEquals(APP.getInstance(), RedPacketManager.getInstance().appContext);
    }
}
