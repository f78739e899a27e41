/*
 * Robolectric tests for two screens. BenefitActivity shows a QR code and can save or share it only
 * with storage permission; sharing starts after a short delay. ToolActivity shows the account and
 * activation state, clears the statistics, copies the feedback info and closes. Each test calls
 * initApp first, so the account and the manager exist.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BenefitToolTest {
    /**
     * Both benefit buttons depend on this single permission.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void init() {
        APP.getInstance().initApp();
    }

    private BenefitActivity benefit() {
        return Robolectric.buildActivity(BenefitActivity.class).setup().get();
    }

    /**
     * This is the file the save button should write, located through the same AppInfo helper the
     * app uses.
     */
    private File qrFile() {
        return AppInfo.createImageFile("支付宝扫码领红包.jpg");
    }

    @Test
    public void benefitShowsQrAndSavesWithPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        BenefitActivity a = benefit();
        // The QR view sits inside the capture_pic layout; a drawable there shows that the code
        // image was loaded.
        ImageView qr = a.findViewById(R.id.capture_pic).findViewById(R.id.benefit_qr_iv);
        assertNotNull(qr.getDrawable());

        a.findViewById(R.id.benefit_save_btn).performClick();
        // With the permission granted, the click saves at once, which is confirmed by the file,
        // the toast and the now-visible saved label.
        assertTrue(qrFile().exists());
        assertEquals("二维码 已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.benefit_saved_tv).getVisibility());
    }

    @Test
    public void benefitSharesAfterDelay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        BenefitActivity a = benefit();
        a.findViewById(R.id.benefit_share_btn).performClick();
        // Nothing starts on the click itself; the chooser appears only after 200 ms of looper
        // time.
        assertNull(shadowOf(a).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
    }

    @Test
    public void benefitDeniedDoesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        // The permission is denied with a rationale to show, and the test answers each request
        // with -1, which is PackageManager.PERMISSION_DENIED.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(STORAGE, true);
        BenefitActivity a = benefit();
        a.findViewById(R.id.benefit_save_btn).performClick();
        a.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        a.findViewById(R.id.benefit_share_btn).performClick();
        a.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{-1});
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // A denial must leave no file, keep the saved label gone and start no chooser.
        assertFalse(qrFile().exists());
        assertEquals(View.GONE, a.findViewById(R.id.benefit_saved_tv).getVisibility());
        // Every started intent is drained and checked, not only the first one.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, i.getAction());
        }
    }

    @Test
    public void toolsShowStateAndRunTools() {
        APP app = APP.getInstance();
        // A recorded packet gives the clear button something to remove.
        RedPacketManager.getInstance().recordHb(false, 1.5f);
        ToolActivity a = Robolectric.buildActivity(ToolActivity.class).setup().get();
        assertEquals("序列号：" + app.getAccount(),
                ((TextView) a.findViewById(R.id.tool_account_tv)).getText().toString());
        // The expected state text follows isTrialExpired: 试用中 when it is true and 未激活 when it is
        // false.
        assertEquals("激活状态：" + (app.isTrialExpired() ? "试用中" : "未激活"),
                ((TextView) a.findViewById(R.id.tool_state_tv)).getText().toString());

        a.findViewById(R.id.tool_clear_btn).performClick();
        // The total must read 0 after clearing, and a confirming toast must appear.
        assertEquals(0, RedPacketManager.getInstance().getTotalHbAmount());
        assertEquals("红包统计已清空", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tool_copy_btn).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the text that AppInfo.buildFeedbackInfo builds.
        assertEquals(AppInfo.buildFeedbackInfo(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.tool_close_btn).performClick();
        // The close button must finish the activity.
        assertTrue(a.isFinishing());
    }
}
