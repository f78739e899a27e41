package com.belnebex.hbls;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void initAppMarksTheAppCreated() {
        APP app = APP.getInstance();
        app.initApp();
        assertTrue(app.created);
        assertNotNull(app.getAccount());
    }
}
