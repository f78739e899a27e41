/*
 * Holds one partial wake lock for the app while it is created, so the grab service keeps running
 * with the screen off.
 */
package com.belnebex.hbls.util;

import android.content.Context;
import android.os.PowerManager;

import com.belnebex.hbls.APP;

public class WakeLocker {

    private static PowerManager.WakeLock wakeLock;

    public static void acquire() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) APP.getInstance().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hbls:grab");
            wakeLock.acquire();
        }
    }

    public static void release() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }
}
