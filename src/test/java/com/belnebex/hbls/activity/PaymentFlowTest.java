/*
 * Robolectric tests cover SettingActivity's paid activation. A tier button opens a PayDialog, its
 * alipay or wxpay button runs a sandboxed payment, and success activates the first or second slot
 * on APP. PaySandbox.paid decides whether a payment succeeds; it is static, so tearDown resets it.
 * The pending tier and trade number are stored in RedPacketManager, so an unpaid attempt leaves a
 * trade to query on the next start.
 */
package com.belnebex.hbls.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.util.CustomDialog;
import com.belnebex.hbls.util.PayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import pay.sdk.core.PaySandbox;

@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {
    APP app;
    RedPacketManager manager;
    SettingActivity a;

    @Before
    public void setUp() {
        app = APP.getInstance();
        app.initApp();
        manager = RedPacketManager.getInstance();
    }

    @After
    public void tearDown() {
        PaySandbox.paid = false;
    }

    /**
     * Clicks a tier, checks that a PayDialog opened and picks the pay method, then drains the
     * looper.
     */
    private Dialog choose(int tierButton, int payButton) {
        a.findViewById(tierButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        dialog.findViewById(payButton).performClick();
        // The payment result is handled on the main looper, so idling lets the activation or
        // failure toast happen before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void alipayRecordsThePendingTradeAndActivatesOnlyWhenPaid() {
        a = Robolectric.setupActivity(SettingActivity.class);
        choose(R.id.setting_normal_btn, R.id.pay_alipay_btn);
        // An unpaid alipay attempt still records tier 1 and a trade number, leaves the slot off
        // and shows a not-activated toast.
        assertEquals(1, manager.getLastActivateVipType());
        assertNotNull(manager.getLastActivateOutTradeNo());
        assertFalse(app.isFirstSlotActive());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活"));

        PaySandbox.paid = true;
        // When paid, the advanced tier activates the second slot, clears the pending trade and
        // updates vipTv.
        choose(R.id.setting_advanced_btn, R.id.pay_alipay_btn);
        assertTrue(app.isSecondSlotActive());
        assertNull(manager.getLastActivateOutTradeNo());
        assertEquals("已激活：高级版", a.vipTv.getText().toString());
    }

    @Test
    public void stopPayNoticeShowsInsteadOfThePayDialog() {
        // With a stop notice saved, the normal tier button shows a CustomDialog instead of the
        // PayDialog.
        manager.saveGwNoticeStop("暂停付费", "", "", 20991231);
        a = Robolectric.setupActivity(SettingActivity.class);
        a.normalButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void wxpayResultArrivesThroughTheBroadcast() {
        a = Robolectric.setupActivity(SettingActivity.class);
        // The wxpay result arrives by broadcast, and the looper idle in choose delivers it before
        // the slot check.
        choose(R.id.setting_normal_btn, R.id.pay_wxpay_btn);
        assertFalse(app.isFirstSlotActive());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未激活"));

        PaySandbox.paid = true;
        choose(R.id.setting_normal_btn, R.id.pay_wxpay_btn);
        assertTrue(app.isFirstSlotActive());
    }

    @Test
    public void pendingTradeOpensTheQueryDialogAndSecondFailureDropsIt() {
        // A pending tier-1 trade T1 with an account makes the screen open the query dialog after a
        // delay; two seconds of looper time brings it up.
        manager.saveLastActivate(1, 23, "T1");
        manager.setAlipayWxpayAccount("xzc20002");
        a = Robolectric.setupActivity(SettingActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first failed query keeps the dialog and the trade. The second failure closes the
        // dialog and drops the trade, and the slot stays off.
        dialog.findViewById(R.id.query_alipay_btn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("T1", manager.getLastActivateOutTradeNo());
        dialog.findViewById(R.id.query_wxpay_btn).performClick();
        assertFalse(dialog.isShowing());
        assertNull(manager.getLastActivateOutTradeNo());
        assertFalse(app.isFirstSlotActive());
    }

    private Dialog enterCode(String code, int button) {
        // Opens the code dialog, types the code, presses the given button and returns the dialog
        // for checks.
        a.codeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.activate_code_password_et)).setText(code);
        dialog.findViewById(button).performClick();
        return dialog;
    }

    @Test
    public void activationCodesRefuseWrongOnesAndCancel() {
        a = Robolectric.setupActivity(SettingActivity.class);
        Dialog first = enterCode("99999", R.id.activate_code_confirm_btn);
        // The dialog shows the account as the device id and puts a clip on the clipboard, and a
        // wrong code shows an error toast.
        assertEquals(app.getAccount(), ((TextView) first.findViewById(R.id.activate_code_device_id_tv)).getText().toString());
        assertTrue(((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("错误"));
        assertFalse(app.isFirstSlotActive());

        PaySandbox.paid = true;
        choose(R.id.setting_normal_btn, R.id.pay_alipay_btn);
        assertTrue(app.isFirstSlotActive());

        // With the first slot active, cancel_vip with a wrong code leaves it active.
        enterCode("99999", R.id.cancel_vip_btn);
        assertTrue(app.isFirstSlotActive());
    }
}
