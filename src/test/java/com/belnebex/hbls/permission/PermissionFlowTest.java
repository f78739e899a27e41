/*
 * Robolectric tests cover PermissionActivity's request helpers. requestPermissions answers a
 * callback once with true or false, while requestPermissionsUntilGranted keeps asking and ends in
 * an exit-or-settings dialog. PERMS and TEXTS are paired by index, and TEXTS gives each
 * permission's label in toasts and dialogs. The rationale flag set on the shadow package manager
 * decides between a plain denial and the never-ask-again path; results are fed through
 * onRequestPermissionsResult with request code 1.
 */
package com.belnebex.hbls.permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.activity.LoadingActivity;
import com.belnebex.hbls.util.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

    static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
    static final String[] TEXTS = {"识别码", "位置"};

    final List<Boolean> results = new ArrayList<>();
    /**
     * Each callback answer is appended to results, so an empty list means the callback never ran.
     */
    final PermissionCallback callback = results::add;
    PermissionActivity activity;

    @Before
    public void setUp() {
        APP.getInstance().initApp();
        activity = Robolectric.setupActivity(PermissionActivity.class);
    }

    private Intent lastStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void rationale(boolean show) {
        for (String p : PERMS) {
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
        }
    }

    @Test
    public void allGrantedAnswersTrueAtOnce() {
        shadowOf(APP.getInstance()).grantPermissions(PERMS);
        // When all permissions are granted, the callback gets true at once and no system request
        // is made.
        activity.requestPermissions(PERMS, TEXTS, callback);

        assertEquals(List.of(true), results);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void plainDenialToastsTheDeniedTextsAndAnswersFalse() {
        activity.requestPermissions(PERMS, TEXTS, callback);
        rationale(true);
        // Only the second permission is denied, with rationale shown, so the toast lists just its
        // label and the answer is false.
        activity.onRequestPermissionsResult(1, PERMS, new int[]{0, -1});

        assertEquals("【请允许以下权限】\n位置", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(false), results);
    }

    @Test
    public void neverAskDialogOpensSettingsAndLeftRechecks() {
        activity.requestPermissions(PERMS, TEXTS, callback);
        // Without a rationale, the denial counts as never-ask-again: a dialog lists both labels,
        // one per line.
        activity.onRequestPermissionsResult(1, PERMS, new int[]{-1, -1});

        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getMessageView().getText().toString().contains("识别码\n位置"));
        // Right opens app details and keeps the dialog up with a back label on the left. Left
        // checks again and, once the permissions are granted, closes the dialog, shows a toast and
        // answers true.
        dialog.getRightButton().performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
        assertTrue(dialog.isShowing());
        assertEquals("返回", dialog.getLeftButton().getText().toString());
        assertTrue(results.isEmpty());

        shadowOf(APP.getInstance()).grantPermissions(PERMS);
        dialog.getLeftButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("权限已允许", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(true), results);
    }

    @Test
    public void retryModeAsksAgainThenOffersExitOrSettings() {
        // In retry mode, a denial with rationale asks again, so the last request is a new object.
        // A denial without rationale shows a dialog whose right button opens settings and finishes
        // the activity without answering.
        activity.requestPermissionsUntilGranted(PERMS, TEXTS, callback);
        Object first = shadowOf(activity).getLastRequestedPermission();
        rationale(true);
        activity.onRequestPermissionsResult(1, PERMS, new int[]{-1, -1});
        assertNotSame(first, shadowOf(activity).getLastRequestedPermission());

        rationale(false);
        activity.onRequestPermissionsResult(1, PERMS, new int[]{-1, -1});
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("退出", dialog.getLeftButton().getText().toString());
        dialog.getRightButton().performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
        assertTrue(activity.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void answerAfterTheScreenIsRecreatedIsIgnored() {
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        controller.get().requestPermissions(PERMS, TEXTS, callback);
        // recreate swaps in a new instance; a result delivered to it does not reach the old
        // request's callback and does not finish the screen.
        controller.recreate();
        controller.get().onRequestPermissionsResult(1, PERMS, new int[]{0, 0});

        assertTrue(results.isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void screenBeforeInitGoesToLoadingButLoadingStaysPut() {
        // With created false, the screen sends the user to LoadingActivity. After the prefs are
        // cleared, LoadingActivity itself starts nothing.
        APP.getInstance().created = false;
        activity = Robolectric.setupActivity(PermissionActivity.class);
        assertEquals(LoadingActivity.class.getName(), lastStarted().getComponent().getClassName());

        RedPacketManager.getInstance().clearAllPrefs();
        LoadingActivity loading = Robolectric.setupActivity(LoadingActivity.class);
        assertNull(shadowOf(loading).getNextStartedActivity());
    }
}
