package com.belnebex.hbls.net;

import java.io.File;

public interface DownloadListener {
    void onProgress(int percent);

    // 0 cancelled, 1 done, anything else failed
    void onFinished(int result, File target);
}
