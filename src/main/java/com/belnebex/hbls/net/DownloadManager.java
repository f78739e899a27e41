package com.belnebex.hbls.net;

import java.io.File;

// SKELETON (issue 8)
public class DownloadManager {

    public static void download(String url, File target, DownloadListener listener) {
    }

    public static boolean isDownloading() {
        return false;
    }

    public static void cancel() {
    }
}
