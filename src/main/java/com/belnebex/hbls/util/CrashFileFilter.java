/*
 * Accepts the crash files that Startup's handler writes: crash-*.log.
 */
package com.belnebex.hbls.util;

import com.belnebex.hbls.APP;

import java.io.File;
import java.io.FileFilter;

class CrashFileFilter implements FileFilter {

    CrashFileFilter(APP app) {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("crash-") && file.getName().endsWith(".log");
    }
}
