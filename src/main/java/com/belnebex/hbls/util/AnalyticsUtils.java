/*
 * Stand-in for the analytics service (Baidu mobile statistics, not rebuilt): events are only
 * written to the log.
 */
package com.belnebex.hbls.util;

import android.content.Context;

public class AnalyticsUtils {

    public static void init(String appKey) {
        LogUtils.debug("AnalyticsUtils", "init " + appKey);
    }

    public static void onEvent(Context context, String eventId) {
        LogUtils.debug("AnalyticsUtils", "event " + eventId);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        LogUtils.debug("AnalyticsUtils", "event " + eventId + " " + label);
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }
}
