/*
 * Robolectric tests cover LoadingActivity's start flow: a consent dialog with a privacy link and
 * agree and refuse buttons, then a request for PERMS, then the move to QhbActivity. start builds
 * the activity and drains the main looper, so any dialog or started intent is in place before the
 * asserts. Consent is kept in RedPacketManager, and the tests that mark it beforehand see no
 * dialog. External storage is mounted before each test; one test removes it to show that the
 * loading dialog waits for storage.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

    /**
     * The two runtime permissions requested after consent; assertArrayEquals also checks their
     * order.
     */
    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Before
    public void firstStart() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private LoadingActivity start() {
        LoadingActivity activity = Robolectric.setupActivity(LoadingActivity.class);
        // Runs work queued on the main looper during setup, so the dialog and any started intent
        // exist before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void consentLinkOpensThePrivacyPage() {
        LoadingActivity activity = start();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.protect_content_tv);
        Spanned text = (Spanned) content.getText();
        // The consent text holds clickable spans, and clicking the first one starts the privacy
        // page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the started WebViewActivity from that same intent, so its title and the asset URL
        // it loads come from the extras the loading screen set.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议和隐私政策", ((TextView) page.findViewById(R.id.webview_title_tv)).getText().toString());
        assertEquals("file:///android_asset/PrivacyProtocol.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void agreeRecordsConsentAndAsksThePermissions() {
        LoadingActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.protect_agree_btn).performClick();

        assertFalse(dialog.isShowing());
        // One agree click closes the dialog, records consent and requests PERMS.
        assertTrue(RedPacketManager.getInstance().isSignAgreeClicked());
        assertArrayEquals(PERMS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void refuseLeavesTheApp() {
        LoadingActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.protect_refuse_btn).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(RedPacketManager.getInstance().isSignAgreeClicked());
    }

    @Test
    public void laterStartSkipsConsentAndEntersMain() {
        // Consent is recorded and both permissions are granted beforehand, so start goes straight
        // to QhbActivity with no dialog and no permission request.
        RedPacketManager.getInstance().markSignAgreeClicked();
        shadowOf(APP.getInstance()).grantPermissions(PERMS);
        LoadingActivity activity = start();

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(QhbActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // created on APP shows that the app finished its set-up on this path.
        assertTrue(APP.getInstance().created);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsStillLoadAndConfirmWaitsForStorage() {
        RedPacketManager.getInstance().markSignAgreeClicked();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        LoadingActivity activity = start();
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        // Denied results with rationale set to true model a plain denial rather than
        // never-ask-again, and loading still goes on to its dialog. Request code 1 matches the one
        // the activity uses.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[1], true);
        activity.onRequestPermissionsResult(1, PERMS, new int[]{-1, -1});

        // storage is missing: the loading dialog's confirm keeps it open until storage is there
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((com.belnebex.hbls.util.CustomDialog) dialog).getRightButton().performClick();
        // While storage is removed, confirm leaves the dialog up and starts nothing. After storage
        // is mounted, the same button closes the dialog and starts QhbActivity.
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((com.belnebex.hbls.util.CustomDialog) dialog).getRightButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(QhbActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(APP.getInstance().created);
    }
}
