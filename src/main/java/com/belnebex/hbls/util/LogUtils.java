/*
 * Thin wrapper over android.util.Log; an empty tag falls back to the app's tag.
 */
package com.belnebex.hbls.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    private static String tag(String tag) {
        return TextUtils.isEmpty(tag) ? "hbls" : tag;
    }

    public static void log(String tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag(tag), msg);
    }
}
