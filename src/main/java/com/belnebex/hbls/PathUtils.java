package com.belnebex.hbls;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's folders on the phone storage: the root (named after the app) with its download
 * folder, and the hidden properties file under AppConfig.hideDir.
 */
public class PathUtils {

    public static void init() {
        new File(getDownloadDir()).mkdirs();
        new File(getPropertiesPath()).getParentFile().mkdirs();
    }

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/" + APP.getInstance().getString(R.string.app_name);
    }

    public static String getDirPath() {
        return getRootDir() + "/";
    }

    public static String getDownloadDir() {
        return getRootDir() + "/download/";
    }

    // where downloaded packages are kept; null while the storage is not mounted
    public static String getStoragePath() {
        if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return null;
        }
        new File(getDirPath()).mkdirs();
        return getDirPath();
    }

    public static String getPropertiesPath() {
        return Environment.getExternalStorageDirectory().getPath() + AppConfig.hideDir + AppConfig.propertiesName;
    }
}
