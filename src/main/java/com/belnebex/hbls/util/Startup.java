/*
 * The app's first step after its configuration: installs the handler that writes an uncaught
 * exception into <root>/crash/crash-<time>.log (the files CrashFileFilter counts for the feedback
 * info) before handing it on to the previous handler.
 */
package com.belnebex.hbls.util;

import com.belnebex.hbls.PathUtils;

import java.io.File;
import java.io.PrintWriter;

public class Startup {

    public static void init() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(previous));
    }

    static class CrashHandler implements Thread.UncaughtExceptionHandler {
        final Thread.UncaughtExceptionHandler previous;

        CrashHandler(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            File dir = new File(PathUtils.getRootDir() + "/crash");
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log"))) {
                throwable.printStackTrace(writer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }
}
