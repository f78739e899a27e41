/*
 * Runs the app's update check and download flow under Robolectric against a local UpdateServer fed
 * by stub data, checking dialogs, toasts, stored settings and started intents. Each test gets a
 * fresh server whose app_api address is handed to the app through the "hbls.update.url" property,
 * plus a resumed QhbActivity. Checks start through AppLauncher.launch and finish on other threads,
 * so the tests poll with await, which also runs the main looper. The ended counter is shared by
 * all launches that pass a callback and is how a test tells that a check has finished.
 */
package com.belnebex.hbls.update;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.activity.QhbActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Restarted for every test; tests that stop it early use that to make the next request or
     * download fail.
     */
    UpdateServer server;
    QhbActivity activity;
    /**
     * Incremented by each callback passed to AppLauncher.launch, so it counts finished checks
     * across the whole test.
     */
    int ended;

    @Before
    public void setUp() throws Exception {
        // Paths are relative to the working directory, so the tests expect to run from the project
        // root where the stubs folder sits.
        server = new UpdateServer(new File("stubs/updateserver/apps.json"), new File("stubs/updateserver/files"));
        // start() returns the full app_api url on an ephemeral loopback port, so parallel runs
        // never clash over a fixed port.
        System.setProperty("hbls.update.url", server.start());
        // A mounted external storage and a granted write permission let the downloads in these
        // tests write their apk files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        APP.getInstance().initApp();
        // A null clears any ignored version a previous test stored, so every test begins with
        // nothing ignored.
        RedPacketManager.getInstance().setAppUpdateIgnoreVersion(null);
        // the screen's own daily check is done: each test starts its checks itself
        RedPacketManager.getInstance().saveAppUpdateCheckTime();
        activity = Robolectric.buildActivity(QhbActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the launcher's static state so a check left running by one test cannot block the
        // next test's launches.
        AppLauncher.reset();
        System.clearProperty("hbls.update.url");
    }

    void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 400 rounds of 10 ms, about four seconds; idling the main looper each
        // round runs callbacks posted back from worker threads.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    // runs a check to its end (the SimpleCallback) or to the dialog
    Dialog check(ShareChannel channel, String appName, String packageName) throws InterruptedException {
        // Snapshots of the counter and the latest dialog let the wait tell a new outcome apart
        // from one left by an earlier check.
        int before = ended;
        Dialog last = ShadowDialog.getLatestDialog();
        AppLauncher.launch(activity, channel, appName, packageName, () -> ended++);
        await(() -> ended > before || ShadowDialog.getLatestDialog() != last);
        // Returns null when the check ended through its callback without opening a new dialog.
        return ShadowDialog.getLatestDialog() != last ? ShadowDialog.getLatestDialog() : null;
    }

    Dialog autoCheck() throws InterruptedException {
        return check(ShareChannel.UPDATE_AUTO, "无敌抢红包", "com.belnebex.hbls");
    }

    void setLocalVersion(int code, String name) {
        // Editing the shadow's package info changes the installed version that the update code
        // reads for this package.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.versionCode = code;
        info.versionName = name;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void autoCheckShowsNewerVersionAndStoresServerConfig() throws Exception {
        Dialog dialog = autoCheck();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本: 2.0_20270301", text(dialog, R.id.app_update_version_new_tv));
        // The installed line shows the default version name of the app under test, which
        // setLocalVersion overrides in other tests.
        assertEquals("已安装版本: 1.0_20261216", text(dialog, R.id.app_update_version_old_tv));
        assertEquals("重要：适配新版微信", text(dialog, R.id.app_update_info_red_tv));
        assertEquals("1.抢红包更快\n2.修复已知问题", text(dialog, R.id.app_update_info_black_tv));
        assertEquals("点击升级 (3.6M)", text(dialog, R.id.app_update_start_tv));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.app_update_ignore_tv).getVisibility());
        RedPacketManager manager = RedPacketManager.getInstance();
        // Beyond the dialog, a check stores the server's config values into RedPacketManager and
        // AppConfig.
        assertEquals("help@updates.example", manager.getFeedbackEmail());
        assertEquals("30\n70", manager.getProfitShare());
        assertEquals("应用宝\n华为应用市场", manager.getAppstoreName());
        assertEquals(20, manager.getHbTrialAmount());
        assertEquals("公告", manager.getGwNoticeTitle());
        assertEquals(20260101, AppConfig.dateW);
    }

    @Test
    public void autoCheckSaysNothingWhenCurrentAndReportsIgnoredVersion() throws Exception {
        // With the installed version equal to the served one, an automatic check ends silently
        // with no dialog and no toast.
        setLocalVersion(2, "2.0_20270301");
        assertNull(autoCheck());
        assertNull(ShadowToast.getTextOfLatestToast());
        setLocalVersion(1, "1.0_20261216");
        // Back on the older version but with the served version ignored, the automatic check still
        // ends without a dialog and shows a toast naming that version.
        RedPacketManager.getInstance().setAppUpdateIgnoreVersion("2.0_20270301");
        assertNull(autoCheck());
        assertEquals("2.0_20270301\n新版本已被忽略\n可手动检查升级", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualCheckWhenCurrentSaysLatest() throws Exception {
        setLocalVersion(2, "2.0_20270301");
        // A manual check on the current version ends with a toast instead of staying silent as the
        // automatic one does.
        assertNull(check(ShareChannel.UPDATE_MANU, "无敌抢红包", "com.belnebex.hbls"));
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsThenInstallsAndExistingFileInstallsAtOnce() throws Exception {
        Dialog dialog = autoCheck();
        TextView update = dialog.findViewById(R.id.app_update_start_tv);
        update.performClick();
        // The first click downloads; the wait lasts until the button text changes to its
        // download-finished form.
        await(() -> "点击安装 (下载完成)".equals(update.getText().toString()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("无敌抢红包_2.0_20270301.apk", apk.getName());
        // The saved file is named from the app name and version, not the served file name, yet
        // must match the served file byte for byte in length.
        assertEquals(new File("stubs/updateserver/files/wdqhb_2.0_20270301.apk").length(), apk.length());
        // With the file already on disk, a second click starts the install right away with the
        // same Uri and no new download.
        update.performClick();
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void failedDownloadOpensBrowser() throws Exception {
        Dialog dialog = autoCheck();
        // Stopping the server after the dialog opens makes only the download fail, which turns the
        // button into a retry and opens a chooser for the download_url.
        server.stop();
        TextView update = dialog.findViewById(R.id.app_update_start_tv);
        update.performClick();
        await(() -> "点击重新下载 (下载失败)".equals(update.getText().toString()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(view.getDataString().endsWith("/files/wdqhb_2.0_20270301.apk"));
    }

    @Test
    public void feedbackIgnoreAndCloseButtons() throws Exception {
        Dialog dialog = autoCheck();
        dialog.findViewById(R.id.app_update_feedback_tv).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("邮箱：" + AppConfig.feedbackEmail));
        dialog.findViewById(R.id.app_update_ignore_tv).performClick();
        assertFalse(dialog.isShowing());
        // Ignoring closes the dialog, ends the check once and stores the shown version.
        assertEquals(1, ended);
        assertEquals("2.0_20270301", RedPacketManager.getInstance().getAppUpdateIgnoreVersion());
        // A manual check still opens the dialog for the version just ignored.
        dialog = check(ShareChannel.UPDATE_MANU, "无敌抢红包", "com.belnebex.hbls");
        dialog.findViewById(R.id.app_update_close_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, ended);
    }

    @Test
    public void ignoreAndCloseHiddenBeforeForceUpdateDate() throws Exception {
        // Only the date part of the installed version name differs from the default, and that
        // alone hides both the ignore and close buttons.
        setLocalVersion(1, "1.0_20250101");
        Dialog dialog = autoCheck();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.app_update_ignore_tv).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.app_update_close_tv).getVisibility());
    }

    @Test
    public void qqOfflineDownloadsInBackgroundAndInstalls() throws Exception {
        // This channel passes no callback; completion is seen only through the progress and finish
        // toasts and the install intent.
        AppLauncher.launch(activity, ShareChannel.QQ_OFFLINE, "红包猎人", "com.xzh.hblr", null);
        await(() -> ShadowToast.showedToast("下载完成，安装包保存在：\n手机桌面>文件管理>无敌抢红包"));
        assertTrue(ShadowToast.showedToast("下载进度：100%"));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath().endsWith("/红包猎人_5.0_20270101.apk"));
    }

    @Test
    public void errorPathsEndWithoutDialog() throws Exception {
        assertNull(check(ShareChannel.UPDATE_AUTO, "错误的名称", "com.belnebex.hbls"));
        // The server looks up the package first, so this wrong package falls back to a lookup by
        // the right name, yet the check still ends without a dialog.
        assertNull(check(ShareChannel.UPDATE_AUTO, "无敌抢红包", "com.wrong.pkg"));
        assertNull(check(ShareChannel.UPDATE_AUTO, "未知应用", "com.unknown"));
        assertEquals("查询结果：2", ShadowToast.getTextOfLatestToast());
        // a second launch while one runs is ignored
        AppLauncher.launch(activity, ShareChannel.UPDATE_AUTO, "未知应用", "com.unknown", () -> ended += 10);
        server.stop();
        assertNull(check(ShareChannel.UPDATE_AUTO, "无敌抢红包", "com.belnebex.hbls"));
        // Three earlier ends plus the 10 from the still-running unknown-app launch make 13, so the
        // check's own launch was ignored and its callback never ran.
        assertEquals(13, ended);
        assertNull(check(ShareChannel.UPDATE_AUTO, "无敌抢红包", "com.belnebex.hbls"));
        assertEquals("查询结果：0", ShadowToast.getTextOfLatestToast());
    }
}
