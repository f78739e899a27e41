/*
 * Settings screen: one control per setting that RedPacketManager's setters change, in the groups
 * of its comments (详细设置, 通知设置, 软件高级配置 with the thank settings), plus the paid tiers and
 * the activation-code dialog (SettingPayHelper). A switch saves through its setter when clicked;
 * the text fields are saved by the title bar's save button. Settings that loadSettings gates stay
 * locked until their slot is active: a locked switch springs back with a toast, a locked field is
 * disabled and not saved. refreshViews loads every control from the getters; it also runs when
 * the app's settings reload (Listener) and when TimeTickReceiver changes the sounds.
 */
package com.belnebex.hbls.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.Listener;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.util.CommonUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.util.List;

import pay.sdk.core.alipay.AlipayClient;
import pay.sdk.core.wxpay.WxpayClient;

/**
 * Builds the settings screen on RedPacketManager. initViews binds each control and refreshViews
 * copies every getter into it. A switch click is saved at once through saveSwitch, while the title
 * bar's save button runs saveInputs for the text fields and then reloads them. Gating is checked
 * per tier with isLocked: switches consult it on each click, and refreshViews uses it to disable
 * the delay and mode fields. A single onClick routes the title bar, the tier buttons, the notice
 * rows, the query-dialog buttons and every switch. The static instance and the APP listener are
 * set in onCreate and released in onDestroy.
 */
public class SettingActivity extends TitleBarActivity implements View.OnClickListener, Listener {

    /**
     * The open settings screen, or null; TimeTickReceiver refreshes it through getInstance.
     */
    private static SettingActivity instance;

    /**
     * Owns the tier dialogs, the activation-code dialog and the WeChat Pay result receiver; it is
     * created in onCreate before that receiver is handed to it.
     */
    SettingPayHelper helper;
    /**
     * Cached singleton through which every setting on this screen is read and written.
     */
    private RedPacketManager manager;

    TextView vipTv, wxNoticeTv, qqNoticeTv;
    /**
     * Each tier button is hidden once its own slot is active; codeButton opens the activation-code
     * dialog.
     */
    Button normalButton, advancedButton, codeButton;
    //详细设置
    Switch speedWxSwitch, speedQqSwitch, detailStopWxSwitch, detailStopQqSwitch,
            keyBlackSwitch, keyChineseSwitch, keyDigitSwitch, keyWhiteSwitch;
    EditText delayWxOneEdit, delayWxTwoEdit, delayQqOneEdit, delayQqTwoEdit, blackTextEdit, whiteTextEdit;
    //通知设置
    Switch soundAutoSwitch, soundComingSwitch, soundGrabbedSwitch;
    EditText soundTimeOneEdit, soundTimeTwoEdit;
    //软件高级配置
    Switch grabSelfSwitch, thankWxSwitch, thankQqSwitch, chattingWxSwitch, chattingQqSwitch, expressionSwitch;
    /**
     * All of these are parsed with toInt when saving, except the two range money fields, which go
     * through toFloat.
     */
    EditText wxModeEdit, qqModeEdit, thankDelayOneEdit, thankDelayTwoEdit, expressionProbabilityEdit,
            rangeMoneyOneEdit, rangeMoneyTwoEdit;
    //答谢1~3
    final Switch[] rangeSwitches = new Switch[3], atPeopleSwitches = new Switch[3], hbMoneySwitches = new Switch[3],
            textSwitches = new Switch[3];
    /**
     * Index i holds the control for thank set i + 1, because the manager's thank getters and
     * setters number the sets 1 to 3.
     */
    final EditText[] probabilityEdits = new EditText[3], textListEdits = new EditText[3];

    /**
     * The manual query dialog's state and order, set by onQueryFailed for its query buttons.
     */
    private QueryDialogHolder queryHolder;
    /**
     * Order number the query buttons send. Each call of onQueryFailed overwrites it, so the
     * buttons always query the order of the latest dialog.
     */
    private String queryOrderNo;

    public static SettingActivity getInstance() {
        // Null before any settings screen is created and after the current one is destroyed.
        return instance;
    }

    /**
     * code 6 opens the screen at the WeChat notice settings, 7 at the QQ ones.
     */
    public static Intent newIntent(Context context, int code) {
        Intent intent = new Intent(context, SettingActivity.class);
        // onCreate reads the same extra key back. Any code other than 6 or 7, such as the 0 that
        // SettingDialogListener passes, opens the screen without focusing a notice row.
        intent.putExtra("flag_go_setting", code);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        // Published first, so getInstance returns this screen from creation onward.
        instance = this;
        manager = RedPacketManager.getInstance();
        helper = new SettingPayHelper(this);
        titleCenterText.setText("设置");
        titleRightButton.setText("保存");
        titleRightButton.setVisibility(View.VISIBLE);
        titleRightButton.setOnClickListener(this);
        titleLeftIcon.setOnClickListener(this);
        // initViews must run before refreshViews, because refreshViews writes into the controls
        // that initViews binds.
        initViews();
        refreshViews();

        // Defaults to 0 when the intent carries no code, which focuses no row.
        int go = getIntent().getIntExtra("flag_go_setting", 0);
        // Example: code 6 picks wxNoticeTv, code 7 picks qqNoticeTv, and any other code gives
        // null.
        TextView noticeTv = 6 == go ? wxNoticeTv : (7 == go ? qqNoticeTv : null);
        if (noticeTv != null) {
            // the focused row is scrolled into view
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.requestFocus();
        }

        // Registers this screen for settings reloads, so onChanged reruns refreshViews; onDestroy
        // removes it again.
        APP.getInstance().addListener(this);
        // The receiver is given to the helper before the helper registers it, and onDestroy
        // unregisters it through the same helper.
        helper.wxpayReceiver = new WxpayResultReceiver(this);
        helper.registerWxpayReceiver();
        helper.scheduleStart();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still points to this screen, so a newer settings screen
        // created before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        APP.getInstance().removeListener(this);
        helper.unregisterWxpayReceiver();
        super.onDestroy();
    }

    /**
     * Every bound switch reports its clicks to onClick, which passes them to saveSwitch. Text
     * fields get no listener and are stored only by the save button.
     */
    private Switch bindSwitch(int id) {
        Switch s = (Switch) findViewById(id);
        s.setOnClickListener(this);
        return s;
    }

    private EditText bindEdit(int id) {
        return (EditText) findViewById(id);
    }

    private void initViews() {
        // A missing id makes findViewById return null, and the later setOnClickListener or setText
        // call fails on it.
        vipTv = (TextView) findViewById(R.id.setting_vip_tv);
        normalButton = (Button) findViewById(R.id.setting_normal_btn);
        advancedButton = (Button) findViewById(R.id.setting_advanced_btn);
        codeButton = (Button) findViewById(R.id.setting_code_btn);
        normalButton.setOnClickListener(this);
        advancedButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);

        speedWxSwitch = bindSwitch(R.id.setting_speed_wx_sw);
        speedQqSwitch = bindSwitch(R.id.setting_speed_qq_sw);
        delayWxOneEdit = bindEdit(R.id.setting_delay_wx_one_et);
        delayWxTwoEdit = bindEdit(R.id.setting_delay_wx_two_et);
        delayQqOneEdit = bindEdit(R.id.setting_delay_qq_one_et);
        delayQqTwoEdit = bindEdit(R.id.setting_delay_qq_two_et);
        detailStopWxSwitch = bindSwitch(R.id.setting_detail_stop_wx_sw);
        detailStopQqSwitch = bindSwitch(R.id.setting_detail_stop_qq_sw);
        keyBlackSwitch = bindSwitch(R.id.setting_key_black_sw);
        keyChineseSwitch = bindSwitch(R.id.setting_key_chinese_sw);
        keyDigitSwitch = bindSwitch(R.id.setting_key_digit_sw);
        keyWhiteSwitch = bindSwitch(R.id.setting_key_white_sw);
        blackTextEdit = bindEdit(R.id.setting_black_text_et);
        whiteTextEdit = bindEdit(R.id.setting_white_text_et);
        // 关键词只占一行
        blackTextEdit.setFilters(new InputFilter[]{new NewlineStripFilter(this)});
        // setFilters replaces any filters the layout declared, and each field gets its own
        // NewlineStripFilter instance.
        whiteTextEdit.setFilters(new InputFilter[]{new NewlineStripFilter(this)});

        wxNoticeTv = (TextView) findViewById(R.id.setting_wx_notice_tv);
        qqNoticeTv = (TextView) findViewById(R.id.setting_qq_notice_tv);
        wxNoticeTv.setOnClickListener(this);
        qqNoticeTv.setOnClickListener(this);
        soundAutoSwitch = bindSwitch(R.id.setting_sound_auto_sw);
        soundTimeOneEdit = bindEdit(R.id.setting_sound_time_one_et);
        soundTimeTwoEdit = bindEdit(R.id.setting_sound_time_two_et);
        soundComingSwitch = bindSwitch(R.id.setting_sound_coming_sw);
        soundGrabbedSwitch = bindSwitch(R.id.setting_sound_grabbed_sw);

        grabSelfSwitch = bindSwitch(R.id.setting_grab_self_sw);
        thankWxSwitch = bindSwitch(R.id.setting_thank_wx_sw);
        thankQqSwitch = bindSwitch(R.id.setting_thank_qq_sw);
        wxModeEdit = bindEdit(R.id.setting_wx_mode_et);
        qqModeEdit = bindEdit(R.id.setting_qq_mode_et);
        chattingWxSwitch = bindSwitch(R.id.setting_chatting_wx_sw);
        chattingQqSwitch = bindSwitch(R.id.setting_chatting_qq_sw);
        thankDelayOneEdit = bindEdit(R.id.setting_thank_delay_one_et);
        thankDelayTwoEdit = bindEdit(R.id.setting_thank_delay_two_et);
        expressionSwitch = bindSwitch(R.id.setting_expression_sw);
        expressionProbabilityEdit = bindEdit(R.id.setting_expression_probability_et);
        rangeMoneyOneEdit = bindEdit(R.id.setting_range_money_one_et);
        rangeMoneyTwoEdit = bindEdit(R.id.setting_range_money_two_et);
        rangeSwitches[0] = bindSwitch(R.id.setting_range1_sw);
        rangeSwitches[1] = bindSwitch(R.id.setting_range2_sw);
        rangeSwitches[2] = bindSwitch(R.id.setting_range3_sw);
        probabilityEdits[0] = bindEdit(R.id.setting_probability1_et);
        probabilityEdits[1] = bindEdit(R.id.setting_probability2_et);
        probabilityEdits[2] = bindEdit(R.id.setting_probability3_et);
        atPeopleSwitches[0] = bindSwitch(R.id.setting_at_people1_sw);
        atPeopleSwitches[1] = bindSwitch(R.id.setting_at_people2_sw);
        atPeopleSwitches[2] = bindSwitch(R.id.setting_at_people3_sw);
        hbMoneySwitches[0] = bindSwitch(R.id.setting_hb_money1_sw);
        hbMoneySwitches[1] = bindSwitch(R.id.setting_hb_money2_sw);
        hbMoneySwitches[2] = bindSwitch(R.id.setting_hb_money3_sw);
        textSwitches[0] = bindSwitch(R.id.setting_text1_sw);
        textSwitches[1] = bindSwitch(R.id.setting_text2_sw);
        textSwitches[2] = bindSwitch(R.id.setting_text3_sw);
        textListEdits[0] = bindEdit(R.id.setting_text_list1_et);
        textListEdits[1] = bindEdit(R.id.setting_text_list2_et);
        textListEdits[2] = bindEdit(R.id.setting_text_list3_et);
    }

    /**
     * Loads every control from RedPacketManager, so gated settings show their gated values.
     */
    public void refreshViews() {
        APP app = APP.getInstance();
        // The second slot is tested first, so with both slots active the text reads 高级版. When
        // neither slot is active, a true isTrialExpired selects the 试用中 text.
        if (app.isSecondSlotActive()) {
            vipTv.setText("已激活：高级版");
        } else if (app.isFirstSlotActive()) {
            vipTv.setText("已激活：普通版");
        } else {
            vipTv.setText(app.isTrialExpired() ? "试用中，未激活" : "未激活");
        }
        // Each button disappears only when its own slot is active. With only the first slot
        // active, the advanced button still shows.
        normalButton.setVisibility(app.isFirstSlotActive() ? View.GONE : View.VISIBLE);
        advancedButton.setVisibility(app.isSecondSlotActive() ? View.GONE : View.VISIBLE);

        speedWxSwitch.setChecked(manager.isWxSpeedEnable());
        speedQqSwitch.setChecked(manager.isQqSpeedEnable());
        // Numbers are written with String.valueOf, in a form that toInt can parse back on save.
        delayWxOneEdit.setText(String.valueOf(manager.getWxDelayMsecondOne()));
        delayWxTwoEdit.setText(String.valueOf(manager.getWxDelayMsecondTwo()));
        delayQqOneEdit.setText(String.valueOf(manager.getQqDelayMsecondOne()));
        delayQqTwoEdit.setText(String.valueOf(manager.getQqDelayMsecondTwo()));
        detailStopWxSwitch.setChecked(manager.isHbDetailStopWxEnable());
        detailStopQqSwitch.setChecked(manager.isHbDetailStopQqEnable());
        keyBlackSwitch.setChecked(manager.isKeyBlackEnable());
        keyChineseSwitch.setChecked(manager.isKeyChineseEnable());
        keyDigitSwitch.setChecked(manager.isKeyDigitEnable());
        keyWhiteSwitch.setChecked(manager.isKeyWhiteEnable());
        blackTextEdit.setText(manager.getBlackText());
        whiteTextEdit.setText(manager.getWhiteText());

        soundAutoSwitch.setChecked(manager.isSoundCloseAutoEnable());
        soundTimeOneEdit.setText(String.valueOf(manager.getSoundCloseTime1()));
        soundTimeTwoEdit.setText(String.valueOf(manager.getSoundCloseTime2()));
        soundComingSwitch.setChecked(manager.isSoundHbComingEnable());
        soundGrabbedSwitch.setChecked(manager.isSoundHbGrabbedEnable());

        grabSelfSwitch.setChecked(manager.isGrabSelfHbEnable());
        thankWxSwitch.setChecked(manager.isWxThankMainEnable());
        thankQqSwitch.setChecked(manager.isQqThankMainEnable());
        wxModeEdit.setText(String.valueOf(manager.getWxQljrMode()));
        qqModeEdit.setText(String.valueOf(manager.getQqQlMode()));
        chattingWxSwitch.setChecked(manager.isChattingWxEnable());
        chattingQqSwitch.setChecked(manager.isChattingQqEnable());
        thankDelayOneEdit.setText(String.valueOf(manager.getThankDelayMsecond1()));
        thankDelayTwoEdit.setText(String.valueOf(manager.getThankDelayMsecond2()));
        expressionSwitch.setChecked(manager.isThankExpressionEnable());
        // Probability index 4 belongs to the expression setting, outside thank sets 1 to 3.
        expressionProbabilityEdit.setText(String.valueOf(manager.getThankProbability(4)));
        // The range bounds are formatted through formatTrimmed2 for display, and saveInputs reads
        // them back with toFloat.
        rangeMoneyOneEdit.setText(RedPacketManager.formatTrimmed2(manager.getThankRangeMoney(1)));
        rangeMoneyTwoEdit.setText(RedPacketManager.formatTrimmed2(manager.getThankRangeMoney(2)));
        for (int i = 0; i < 3; i++) {
            rangeSwitches[i].setChecked(manager.isThankRangeMoneyEnable(i + 1));
            probabilityEdits[i].setText(String.valueOf(manager.getThankProbability(i + 1)));
            atPeopleSwitches[i].setChecked(manager.isThankAtPeopleEnable(i + 1));
            hbMoneySwitches[i].setChecked(manager.isThankHbMoneyEnable(i + 1));
            textSwitches[i].setChecked(manager.isThankTextEnable(i + 1));
            // Each thank text list is shown one entry per line; saveInputs splits the field on the
            // same newline before storing it.
            textListEdits[i].setText(CommonUtils.joinStrings(manager.getThankTextList(i + 1), "\n"));
        }

        // 未激活时锁定的输入框
        boolean locked1 = isLocked(1);
        boolean locked2 = isLocked(2);
        delayWxOneEdit.setEnabled(!locked2);
        delayWxTwoEdit.setEnabled(!locked2);
        delayQqOneEdit.setEnabled(!locked2);
        delayQqTwoEdit.setEnabled(!locked2);
        wxModeEdit.setEnabled(!locked1);
        qqModeEdit.setEnabled(!locked1);
    }

    @Override
    public void onChanged() {
        // Called on settings reloads; it redraws every control, including the lock states.
        refreshViews();
    }

    /**
     * A slot's settings are locked while loadSettings gates them: slot not active and no trial.
     */
    private boolean isLocked(int slot) {
        // Example: while isTrialExpired is true, every slot gives false. Otherwise slot 1 is
        // locked unless the first slot is active, slot 2 unless the second one is, and slot 0 is
        // never locked.
        APP app = APP.getInstance();
        if (app.isTrialExpired()) {
            return false;
        }
        if (1 == slot) {
            return !app.isFirstSlotActive();
        }
        return 2 == slot && !app.isSecondSlotActive();
    }

    // 0: free, 1: 普通版, 2: 高级版
    private int slotOf(View v) {
        // Compares against the bound switches by reference. Any switch not listed, including the
        // sound, expression and thank-set switches, is tier 0 and so never locked.
        if (v == keyBlackSwitch || v == grabSelfSwitch || v == thankWxSwitch || v == thankQqSwitch
                || v == chattingWxSwitch || v == chattingQqSwitch) {
            return 1;
        }
        if (v == speedWxSwitch || v == speedQqSwitch || v == detailStopWxSwitch || v == detailStopQqSwitch
                || v == keyChineseSwitch || v == keyDigitSwitch || v == keyWhiteSwitch) {
            return 2;
        }
        return 0;
    }

    private void saveSwitch(Switch s, boolean on) {
        // The click has already flipped the switch, so on is its new state. A locked switch is set
        // back to !on and nothing is saved; setChecked does not fire the click listener, so this
        // does not loop.
        int slot = slotOf(s);
        if (isLocked(slot)) {
            s.setChecked(!on);
            ToastUtils.show(1 == slot ? "开通普通版后可用" : "开通高级版后可用");
            return;
        }
        // At most one branch matches a given switch. The thank-set arrays are matched in the loop
        // below, because each index maps to a set number.
        if (s == speedWxSwitch) {
            manager.setWxSpeedEnable(on);
        } else if (s == speedQqSwitch) {
            manager.setQqSpeedEnable(on);
        } else if (s == detailStopWxSwitch) {
            manager.setHbDetailStopWxEnable(on);
        } else if (s == detailStopQqSwitch) {
            manager.setHbDetailStopQqEnable(on);
        } else if (s == keyBlackSwitch) {
            manager.setKeyBlackEnable(on);
        } else if (s == keyChineseSwitch) {
            manager.setKeyChineseEnable(on);
        } else if (s == keyDigitSwitch) {
            manager.setDigitEnable(on);
        } else if (s == keyWhiteSwitch) {
            manager.setWhiteEnable(on);
        } else if (s == soundAutoSwitch) {
            manager.setSoundCloseAutoEnable(on);
        } else if (s == soundComingSwitch) {
            manager.setSoundHbComingEnable(on);
        } else if (s == soundGrabbedSwitch) {
            manager.setSoundHbGrabbedEnable(on);
        } else if (s == grabSelfSwitch) {
            manager.setGrabSelfHbEnable(on);
        } else if (s == thankWxSwitch) {
            manager.setWxThankMainEnable(on);
        } else if (s == thankQqSwitch) {
            manager.setQqThankMainEnable(on);
        } else if (s == chattingWxSwitch) {
            manager.setChattingWxEnable(on);
        } else if (s == chattingQqSwitch) {
            manager.setChattingQqEnable(on);
        } else if (s == expressionSwitch) {
            manager.setThankExpressionEnable(on);
        }
        // Runs for every switch but matches only the array switches; for example,
        // atPeopleSwitches[2] calls setThankAtPeopleEnable(3, on).
        for (int i = 0; i < 3; i++) {
            if (s == rangeSwitches[i]) {
                manager.setThankRangeMoneyEnable(i + 1, on);
            } else if (s == atPeopleSwitches[i]) {
                manager.setThankAtPeopleEnable(i + 1, on);
            } else if (s == hbMoneySwitches[i]) {
                manager.setThankHbMoneyEnable(i + 1, on);
            } else if (s == textSwitches[i]) {
                manager.setThankTextEnable(i + 1, on);
            }
        }
    }

    /**
     * Falls back to old when the trimmed text is not an integer, such as an empty field or 1.5, so
     * a bad entry keeps the stored value. Text like " 12 " parses as 12.
     */
    private static int toInt(EditText edit, int old) {
        try {
            return Integer.parseInt(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }

    /**
     * Same fallback rule as toInt, for floats: " 2.5 " gives 2.5, while "abc" gives old.
     */
    private static float toFloat(EditText edit, float old) {
        try {
            return Float.parseFloat(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return old;
        }
    }

    /**
     * Saves the text fields through their setters; locked fields are skipped.
     */
    private void saveInputs() {
        // Tier 2 fields are written only when unlocked; while locked, their stored values stay
        // unchanged.
        if (!isLocked(2)) {
            manager.setDelayWxMsecondOne(toInt(delayWxOneEdit, manager.getWxDelayMsecondOne()));
            manager.setDelayWxMsecondTwo(toInt(delayWxTwoEdit, manager.getWxDelayMsecondTwo()));
            manager.setDelayQqMsecondOne(toInt(delayQqOneEdit, manager.getQqDelayMsecondOne()));
            manager.setDelayQqMsecondTwo(toInt(delayQqTwoEdit, manager.getQqDelayMsecondTwo()));
        }
        // Tier 1 mode fields follow the same rule as the delays above.
        if (!isLocked(1)) {
            manager.setWxQljrMode(toInt(wxModeEdit, manager.getWxQljrMode()));
            manager.setQqQlMode(toInt(qqModeEdit, manager.getQqQlMode()));
        }
        // The keyword texts are stored exactly as the fields hold them, with no trimming and no
        // fallback.
        manager.setKeyBlackText(blackTextEdit.getText().toString());
        manager.setKeyWhiteText(whiteTextEdit.getText().toString());
        // Both sound times go through one setter, and each falls back to its own stored value.
        manager.setSoundCloseTime(toInt(soundTimeOneEdit, manager.getSoundCloseTime1()),
                toInt(soundTimeTwoEdit, manager.getSoundCloseTime2()));
        manager.setThankDelayMsecond1(toInt(thankDelayOneEdit, manager.getThankDelayMsecond1()));
        manager.setThankDelayMsecond2(toInt(thankDelayTwoEdit, manager.getThankDelayMsecond2()));
        manager.setThankProbability(4, toInt(expressionProbabilityEdit, manager.getThankProbability(4)));
        manager.setThankRangeMoney(toFloat(rangeMoneyOneEdit, manager.getThankRangeMoney(1)),
                toFloat(rangeMoneyTwoEdit, manager.getThankRangeMoney(2)));
        for (int i = 0; i < 3; i++) {
            manager.setThankProbability(i + 1, toInt(probabilityEdits[i], manager.getThankProbability(i + 1)));
            // The list returned for set i + 1 is cleared and refilled in place from the field's
            // lines, and saveThankTextList then stores that set.
            List textList = manager.getThankTextList(i + 1);
            textList.clear();
            textList.addAll(CommonUtils.splitToList(textListEdits[i].getText().toString(), "\n"));
            manager.saveThankTextList(i + 1);
        }
    }

    /**
     * Shows the manual query dialog of an order whose payment is unconfirmed; its Alipay and
     * WeChat Pay buttons share one QueryDialogHolder, so the second unpaid answer drops the order.
     */
    void onQueryFailed(String orderNo) {
        // A finishing screen gets no dialog, and the order is not stored for the query buttons.
        if (isFinishing()) {
            return;
        }
        // A fresh holder for each dialog starts failCount at 0, and the Alipay and WeChat Pay
        // queries of this dialog share it.
        QueryDialogHolder holder = new QueryDialogHolder();
        holder.redPacketManager = manager;
        holder.activity = this;
        holder.dialog = new Dialog(this, R.style.simple_dialog_style);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_query, null);
        ((TextView) view.findViewById(R.id.query_message_tv)).setText("订单 " + orderNo
                + " 的付款结果未确认。\n如已付款，请选择付款方式查询；两次查询未付款将取消该订单。");
        // Both query buttons report to this activity's onClick, which matches them by id because
        // they are not fields of this class.
        view.findViewById(R.id.query_alipay_btn).setOnClickListener(this);
        view.findViewById(R.id.query_wxpay_btn).setOnClickListener(this);
        view.findViewById(R.id.query_close_btn).setOnClickListener(new DialogDismissListener(this, holder.dialog));
        holder.dialog.setContentView(view);
        // Not cancelable, so back or an outside tap does not close it; only the close button or
        // code holding the dialog does.
        holder.dialog.setCancelable(false);
        // Stored before show, so clicks on the query buttons find this holder and order.
        queryHolder = holder;
        queryOrderNo = orderNo;
        holder.dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Read once for the query-dialog buttons. The reference checks before them take
        // precedence.
        int id = v.getId();
        if (v == titleLeftIcon) {
            finish();
        } else if (v == titleRightButton) {
            // The fields are saved first and then reloaded, so they show what was stored; for
            // example, an unparsable delay reverts to its stored number.
            saveInputs();
            refreshViews();
            ToastUtils.show("已保存");
        } else if (v == normalButton) {
            helper.showNormalDialog();
        } else if (v == advancedButton) {
            helper.showAdvancedDialog();
        } else if (v == codeButton) {
            helper.showActivateCodeDialog();
        } else if (v == wxNoticeTv) {
            // Opens the system app-details page of the given package, where that app's
            // notifications can be changed.
            SystemUtils.openAppDetailSettings(this, "com.tencent.mm");
        } else if (v == qqNoticeTv) {
            SystemUtils.openAppDetailSettings(this, "com.tencent.mobileqq");
        } else if (R.id.query_alipay_btn == id) {
            // Uses the queryOrderNo and queryHolder that the latest onQueryFailed set.
            AlipayClient.query(PayDialogCallback.getAlipayAppId(), queryOrderNo, new AlipayQueryCallback(queryHolder));
        } else if (R.id.query_wxpay_btn == id) {
            WxpayClient.query(AppConfig.wxAppId, AppConfig.wxMchAccount, AppConfig.wxApiKey, queryOrderNo,
                    new WxpayDialogQueryCallback(queryHolder));
        } else if (v instanceof Switch) {
            // isChecked already reflects the toggle this click made, which saveSwitch treats as
            // the new value.
            saveSwitch((Switch) v, ((Switch) v).isChecked());
        }
    }
}
