/*
 * Static helpers for package queries, storage, images and intents. Package lookups go through
 * packageInfo, which turns a missing package into null, so the version getters give a null name or
 * a 0 code instead of throwing. Every activity start except launchApp goes through start, which
 * turns a missing handler into a toast instead of an exception. Images are saved by saveBitmap as
 * JPEG at quality 90, into one file or more.
 */
package com.belnebex.hbls.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnebex.hbls.APP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SystemUtils {

    /**
     * Flag 0 asks for no extra data, such as signatures, only the version fields.
     */
    private static PackageInfo packageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    // null when the package is not installed
    public static String getVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    // 0 when the package is not installed
    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageVersion(Context context, String pkg) {
        // Example: a package that is not installed gives "pkg_null_0".
        return pkg + "_" + getVersionName(context, pkg) + "_" + getVersionCode(context, pkg);
    }

    public static String getBuildInfo(Context context) {
        // Brand, manufacturer and device name, joined with underscores.
        return Build.BRAND + "_" + Build.MANUFACTURER + "_" + Build.DEVICE;
    }

    // the "channel" meta-data of the application, "" when it has none
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString gives null for a value that isn't a string, such as a number stored
            // as an integer, so that case also ends as "".
            if (info.metaData != null && info.metaData.getString("channel") != null) {
                return info.metaData.getString("channel");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPictureDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The path is returned whether or not the folder could be made.
        dir.mkdirs();
        return dir.getPath();
    }

    public static boolean saveDrawableToFile(Context context, int resId, File file) {
        // decodeResource gives null for a resource that isn't a bitmap, and saveBitmap then
        // returns false.
        return saveBitmap(BitmapFactory.decodeResource(context.getResources(), resId), file);
    }

    public static boolean saveResourceImage(Activity activity, int resId, File file, File copy) {
        return saveBitmap(BitmapFactory.decodeResource(activity.getResources(), resId), file, copy);
    }

    // writes the bitmap as JPEG into each file; true when every file was written
    public static boolean saveBitmap(Bitmap bitmap, File... files) {
        if (bitmap == null) {
            return false;
        }
        for (File file : files) {
            // Each file must have a parent folder; a bare file name throws here, outside the try.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    // Saving stops at the first failure: earlier files stay written, later ones
                    // are not tried.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static Uri getUriForFile(Context context, File file) {
        // A plain file Uri built straight from the path; the context plays no part.
        return Uri.fromFile(file);
    }

    public static void installApk(Activity activity, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriForFile(activity, apk), "application/vnd.android.package-archive");
        // NEW_TASK and the read grant go with the Uri to the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    public static void openBrowser(Activity activity, String url, String title) {
        // The url is parsed as given, and the chooser shows the title as its heading.
        start(activity, Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), title));
    }

    public static void openAppMarket(Activity activity, String pkg) {
        // Without an app that handles market links, start shows a toast.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }

    public static void openAppDetailSettings(Activity activity, String pkg) {
        start(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("未找到可打开的应用");
        }
    }

    // the app's folders need the phone storage: false (with a hint when asked) while it is not mounted
    public static boolean checkPermission(Activity activity, boolean showHint) {
        // Only the mounted state is tested, so storage mounted read-only also returns false.
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            return true;
        }
        if (showHint) {
            ToastUtils.showHint("手机存储不可用，请检查存储权限");
        }
        return false;
    }

    public static List<String> getInstalledPackages() {
        List<String> names = new ArrayList<>();
        for (PackageInfo info : APP.getInstance().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    public static void launchApp(Context context, String pkg) {
        // Null for a package that isn't installed or has no launcher activity; nothing happens
        // then.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets a context that isn't an Activity start the app.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
