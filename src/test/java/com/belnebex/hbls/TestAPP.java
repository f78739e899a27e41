package com.belnebex.hbls;

import com.belnebex.hbls.update.AppLauncher;

import java.lang.reflect.Field;

/**
 * Robolectric's application for the tests (found by its name beside APP): every test gets a new
 * application, so the RedPacketManager singleton of the previous test, which holds that test's
 * context and prefs, is dropped first, as is an update check that the previous test left running,
 * as a new process would.
 */
public class TestAPP extends APP {

    @Override
    public void onCreate() {
        try {
            Field field = RedPacketManager.class.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppLauncher.reset();
        super.onCreate();
    }
}
