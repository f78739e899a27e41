package com.belnebex.hbls.util;

import com.belnebex.hbls.APP;

import java.io.File;

public class FileUtils {

    // deletes the files below dir; null stands for the app's cache folder (cleared each new day)
    public static void clear(File dir) {
        if (dir == null) {
            dir = APP.getInstance().getCacheDir();
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }
}
