/*
 * Downloads one file at a time on a background thread and reports progress and the result on the
 * main thread. download sets the shared downloading flag and starts a thread that runs fetch,
 * which streams the body into a ".tmp" file beside the target and renames it to the target only
 * when the copy completes. The flag is cleared on the main thread just before onFinished, so
 * isDownloading stays true until the listener has been told. cancel sets a flag that fetch checks
 * before each read, and the next download clears it again.
 */
package com.belnebex.hbls.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载文件, 一次一个; 进度与结果在主线程回调
 */
public class DownloadManager {

    /**
     * Bound to the main looper, so onProgress and onFinished always run on the main thread.
     */
    static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the worker thread and the main thread both read and write these flags.
     */
    static volatile boolean downloading;
    static volatile boolean cancelled;

    public static void download(final String url, final File target, final DownloadListener listener) {
        // A second call while one download runs is dropped, and its listener never gets any
        // callback.
        if (downloading) {
            return;
        }
        downloading = true;
        // Clears a cancel left over from an earlier download so that it can't stop this one.
        cancelled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = fetch(url, target, listener);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloading = false;
                        listener.onFinished(result, target);
                    }
                });
            }
        }).start();
    }

    // 0 取消, 1 完成, 2 失败
    static int fetch(String url, File target, final DownloadListener listener) {
        // The target is untouched until the whole body is in the ".tmp" file, so a broken download
        // never leaves a partial target.
        File part = new File(target.getPath() + ".tmp");
        // Starts as failure, so a non-200 status or any exception reports 2.
        int result = 2;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                // -1 when the server sends no length; progress then stays at 0 for the whole
                // download.
                long total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while (!cancelled && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Example: total 200000 and done 50000 give 25; a progress post happens only
                    // when the percent changes, at most 101 posts.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
                out.close();
                in.close();
                // Cancellation wins over a completed copy, and a failed rename counts as failure.
                result = cancelled ? 0 : (part.renameTo(target) ? 1 : 2);
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A cancelled or failed download deletes its partial file.
        if (1 != result) {
            part.delete();
        }
        return result;
    }

    public static boolean isDownloading() {
        return downloading;
    }

    public static void cancel() {
        cancelled = true;
    }
}
