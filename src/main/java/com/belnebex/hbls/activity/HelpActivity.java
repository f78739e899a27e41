/*
 * Shows a help screen of nine collapsible sections. Each section has a title row that shows or
 * hides its content row. Phone-brand icons open an overlay with background-protection steps, and
 * text links open system or app settings. onCreate sets the layout, then initViews binds every
 * view and fills the dynamic text, then setupHeader sets up the title bar from TitleBarActivity.
 * Every click goes to the single onClick, which dispatches by view identity, and protectPhoneView
 * holds the open overlay so onBackPressed can close it before leaving the screen.
 */
package com.belnebex.hbls.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.permission.TitleBarActivity;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.util.Random;

public class HelpActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * toggleContent pairs each titleLayoutN with contentLayoutN by number, so a new section needs
     * both fields plus a branch there and in onClick.
     */
    private LinearLayout titleLayout1, titleLayout3, titleLayout6, titleLayout9;
    LinearLayout titleLayout2, titleLayout4, titleLayout5, titleLayout7, titleLayout8;
    private LinearLayout contentLayout1, contentLayout2, contentLayout3, contentLayout4, contentLayout5, contentLayout6,
            contentLayout7, contentLayout8, contentLayout9;
    /**
     * showProtectGuide matches each icon by identity to pick its guide text and pictures.
     */
    private ImageView xiaomiIcon, huaweiIcon, oppoIcon, vivoIcon, meizuIcon, lenovoIcon, coolpadIcon, letvIcon, jinliIcon, samsungIcon;
    /**
     * Holds the overlay currently shown by showProtectGuide, or null when none is shown;
     * onBackPressed decides what back does from this.
     */
    private LinearLayout protectPhoneView;
    private TextView ttsSelectTv, restartServiceTv, appStoreTipTv, wxHbGroupTv, wxNoticeTv, qqNoticeTv
            , wxAdaptTv, qqAdaptTv, wxPermissionTv, qqPermissionTv, closeServiceOneTv, closeServiceTwoTv;
    TextView thirdCourseTv;
    private TextView privacyProtocolTv;
    TextView guideTv;

    /**
     * Switches the content row of the clicked title row between VISIBLE and GONE; GONE rather than
     * INVISIBLE, so a collapsed section takes no space.
     */
    private void toggleContent(View view) {
        // Stays null unless view is one of the nine title rows, so callers must pass only those;
        // onClick guarantees it.
        LinearLayout contentLayout = null;
        if (view == titleLayout1) {
            contentLayout = contentLayout1;
        } else if (view == titleLayout2) {
            contentLayout = contentLayout2;
        } else if (view == titleLayout3) {
            contentLayout = contentLayout3;
        } else if (view == titleLayout4) {
            contentLayout = contentLayout4;
        } else if (view == titleLayout5) {
            contentLayout = contentLayout5;
        } else if (view == titleLayout6) {
            contentLayout = contentLayout6;
        } else if (view == titleLayout7) {
            contentLayout = contentLayout7;
        } else if (view == titleLayout8) {
            contentLayout = contentLayout8;
        } else if (view == titleLayout9) {
            contentLayout = contentLayout9;
        }

        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * go is read back in onCreate with default 0. Values 1 to 6 each expand one section; any other
     * value only shows a general toast.
     */
    public static Intent newIntent(Context context, int go) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("flag_go_help", go);
        return intent;
    }

    /**
     * Both listeners route into onClick, where the left icon acts as back and the right button
     * opens feedback.
     */
    private void setupHeader() {
        titleCenterText.setText("抢红包教程（持续更新）");
        titleRightButton.setText("反馈");
        titleRightButton.setVisibility(View.VISIBLE);
        titleLeftIcon.setOnClickListener(this);
        titleRightButton.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, because the findViewById calls need the inflated layout and
     * the listener calls below would throw on null views.
     */
    private void initViews() {
        titleLayout1 = findViewById(R.id.item1_title_ll);
        titleLayout2 = findViewById(R.id.item2_title_ll);
        titleLayout3 = findViewById(R.id.item3_title_ll);
        titleLayout4 = findViewById(R.id.item4_title_ll);
        titleLayout5 = findViewById(R.id.item5_title_ll);
        titleLayout6 = findViewById(R.id.item6_title_ll);
        titleLayout7 = findViewById(R.id.item7_title_ll);
        titleLayout8 = findViewById(R.id.item8_title_ll);
        titleLayout9 = findViewById(R.id.item9_title_ll);

        contentLayout1 = findViewById(R.id.item1_content_ll);
        contentLayout2 = findViewById(R.id.item2_content_ll);
        contentLayout3 = findViewById(R.id.item3_content_ll);
        contentLayout4 = findViewById(R.id.item4_content_ll);
        contentLayout5 = findViewById(R.id.item5_content_ll);
        contentLayout6 = findViewById(R.id.item6_content_ll);
        contentLayout7 = findViewById(R.id.item7_content_ll);
        contentLayout8 = findViewById(R.id.item8_content_ll);
        contentLayout9 = findViewById(R.id.item9_content_ll);

        xiaomiIcon = findViewById(R.id.help_protect_xiaomi);
        huaweiIcon = findViewById(R.id.help_protect_huawei);
        oppoIcon = findViewById(R.id.help_protect_oppo);
        vivoIcon = findViewById(R.id.help_protect_vivo);
        meizuIcon = findViewById(R.id.help_protect_meizu);
        samsungIcon = findViewById(R.id.help_protect_samsung);
        lenovoIcon = findViewById(R.id.help_protect_lenovo);
        coolpadIcon = findViewById(R.id.help_protect_coolpad);
        letvIcon = findViewById(R.id.help_protect_letv);
        jinliIcon = findViewById(R.id.help_protect_jinli);

        ttsSelectTv = findViewById(R.id.tts_select);
        restartServiceTv = findViewById(R.id.tts_restart_service);
        appStoreTipTv = findViewById(R.id.if_appstore_cant_download);
        wxHbGroupTv = findViewById(R.id.get_wx_hb_qun);
        thirdCourseTv = findViewById(R.id.fxq_self_tx_third_course);
        wxNoticeTv = findViewById(R.id.goto_setting_wx_qhb_notice);
        qqNoticeTv = findViewById(R.id.goto_setting_qq_qhb_notice);
        wxAdaptTv = findViewById(R.id.help_current_adapt_wx);
        qqAdaptTv = findViewById(R.id.help_current_adapt_qq);
        wxPermissionTv = findViewById(R.id.help_permission_wx);
        qqPermissionTv = findViewById(R.id.help_permission_qq);
        closeServiceOneTv = findViewById(R.id.close_qhb_service_one);
        closeServiceTwoTv = findViewById(R.id.close_qhb_service_two);
        privacyProtocolTv = findViewById(R.id.help_privacy_protocol);
        guideTv = findViewById(R.id.pc_qhb_guide_help_tv);

        // listeners
        titleLayout1.setOnClickListener(this);
        titleLayout2.setOnClickListener(this);
        titleLayout3.setOnClickListener(this);
        titleLayout4.setOnClickListener(this);
        titleLayout5.setOnClickListener(this);
        titleLayout6.setOnClickListener(this);
        titleLayout7.setOnClickListener(this);
        titleLayout8.setOnClickListener(this);
        titleLayout9.setOnClickListener(this);
        xiaomiIcon.setOnClickListener(this);
        huaweiIcon.setOnClickListener(this);
        oppoIcon.setOnClickListener(this);
        vivoIcon.setOnClickListener(this);
        meizuIcon.setOnClickListener(this);
        samsungIcon.setOnClickListener(this);
        lenovoIcon.setOnClickListener(this);
        coolpadIcon.setOnClickListener(this);
        letvIcon.setOnClickListener(this);
        jinliIcon.setOnClickListener(this);
        ttsSelectTv.setOnClickListener(this);
        restartServiceTv.setOnClickListener(this);
        wxNoticeTv.setOnClickListener(this);
        qqNoticeTv.setOnClickListener(this);
        wxPermissionTv.setOnClickListener(this);
        qqPermissionTv.setOnClickListener(this);
        closeServiceOneTv.setOnClickListener(this);
        closeServiceTwoTv.setOnClickListener(this);
        privacyProtocolTv.setOnClickListener(this);

        // The notice link text depends on the QQ version code held in AppConfig, compared against
        // a fixed threshold.
        if (AppConfig.qqVersionCode >= 1442) {
            qqNoticeTv.setText(getString(R.string.setting_qq_notice_float_window));
        } else {
            qqNoticeTv.setText(getString(R.string.setting_qq_notice_normal));
        }

        // The same format string is filled once per app, with the app name and its adapted-version
        // text.
        wxAdaptTv.setText(String.format(getString(R.string.setting_wx_qq_notice_dialog), "微信", getString(R.string.current_adapt_wx)));
        qqAdaptTv.setText(String.format(getString(R.string.setting_wx_qq_notice_dialog), "QQ", getString(R.string.current_adapt_qq)));

        // Joins the app-store names with "、" and puts none after the last, so names A, B, C give
        // "A、B、C". An empty list gives an empty string, which is still formatted into both texts
        // below.
        StringBuffer stringBuffer = new StringBuffer();
        int len = AppConfig.appstoreNames.size();
        for (int i = 0; i < len; i++) {
            if (i == len - 1) {
                stringBuffer.append((String) AppConfig.appstoreNames.get(i));
            } else {
                stringBuffer.append((String) AppConfig.appstoreNames.get(i) + "、");
            }
        }

        // Whole days since first run. Integer division truncates, so 3.5 days (302,400,000 ms)
        // gives 3 and shows the tip, while 2.9 days gives 2 and hides it.
        long days = (System.currentTimeMillis() - RedPacketManager.getInstance().getAppFirstRunTime()) / 1000 / 3600 / 24;
        if (days < 3) {
            appStoreTipTv.setVisibility(View.GONE);
        } else {
            appStoreTipTv.setText(String.format(getString(R.string.if_appstore_cant_download), stringBuffer.toString()));
            appStoreTipTv.setVisibility(View.VISIBLE);
        }

        // Reuses the joined store names built above.
        guideTv.setText(String.format(getString(R.string.pc_qhb_guide_help), stringBuffer.toString()));
        // setHtmlText receives HTML markup, so the br and a tags are meant to be rendered, not
        // shown as literal text.
        ToastUtils.setHtmlText(wxHbGroupTv, "7. 如何加更多的微信红包群？<br/>推荐这个微信群网站 <a href='http://www.weixinqun.com'>" +
                "<br/>点击打开 www.weixinqun.com</a>");

        int amountWeek = RedPacketManager.getInstance().getQqHbAmountWeek();
        // Recomputes the same day count for the choice below.
        days = (System.currentTimeMillis() - RedPacketManager.getInstance().getAppFirstRunTime()) / 1000 / 3600 / 24;
        // Shows the shorter text unless the weekly QQ amount is above 21 or more than 7 days have
        // passed since first run. Even then, nextInt(3) returns 2 one time in three and still
        // picks the shorter text. Example: amount 30, 10 days, draw 1 gives the longer text; draw
        // 2 gives the shorter one. Because of Random, the text can differ each time the screen
        // opens.
        if (!(amountWeek > 21 || days > 7) || (new Random().nextInt(3) >= 2)) {
            ToastUtils.setHtmlText(thirdCourseTv, "3. 我们软件不是外挂，是合规合法的辅助抢红包软件，手动抢红包 或 辅助抢红包 都是用户的合法权益。" +
                    "<br/>万一微信QQ被暂时性限抢或封号。" +
                    "<br/>解决方法：" +
                    "<br/>a. 先按微信QQ提示，尝试能否自助解封。" +
                    "<br/>b. 若无法自助解封，可考虑拨打腾讯QQ微信人工客服 0755-83765566 或 95017 请客服处理解决。也可在微信中搜索关注“腾讯客服”公众号，提交反馈，等待客服处理解决。" +
                    "<br/>（注意，反馈时，建议不要提及本软件，避免因为不了解辅助抢红包软件，而产生误解或偏见。若要提及，则" +
                    "非常有必要把本软件的功能客观详细的说清楚，让对方充分了解情况。）");
        } else {
            ToastUtils.setHtmlText(thirdCourseTv, "3. 我们软件不是外挂，是合规合法的辅助抢红包软件，手动抢红包 或 辅助抢红包 都是用户的合法权益。" +
                    "<br/>万一微信QQ被暂时性限抢或封号。" +
                    "<br/>解决方法：" +
                    "<br/>a. 先按微信QQ提示，尝试能否自助解封。" +
                    "<br/>b. 若无法自助解封，可考虑拨打腾讯QQ微信人工客服 0755-83765566 或 95017 请客服处理解决。也可在微信中搜索关注“腾讯客服”公众号，提交反馈，等待客服处理解决。" +
                    "<br/>c. 若对腾讯处理结果不服，也可考虑向 第三方政府部门 反馈投诉：如广东通信管理局、国家工信部、国家信访局、互联网信息服务投诉平台等等。或向人民法院起诉。" +
                    "<br/>参考教程：<a href='https://blog.example/guide/1'>链接一</a> 或 <a href='https://blog.example/guide/2'>链接二</a>" +
                    "<br/>（注意，反馈时，建议不要提及本软件，避免因为不了解辅助抢红包软件，而产生误解或偏见。若要提及，则" +
                    "非常有必要把本软件的功能客观详细的说清楚，让对方充分了解情况。）");
        }

        // Long presses on this text go to ThirdCourseLongClickListener, which receives this
        // activity.
        thirdCourseTv.setOnLongClickListener(new ThirdCourseLongClickListener(this));
        String channel = SystemUtils.getChannel(this);
        // The privacy link keeps its layout-defined visibility except for the two channel strings
        // checked here, where it is made visible.
        if (TextUtils.equals(channel, "huawei") || TextUtils.equals(channel, "tencent")) {
            privacyProtocolTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the guide for one brand icon. operateStep starts as the shared lock-screen step, and
     * each branch appends to it, replaces it or leaves it. operateStep1 and the two image ids fill
     * an optional second step and pictures, with -1 meaning no image.
     */
    private void showProtectGuide(View view) {
        String phoneType = "";
        String operateStep = "";
        String operateStep1 = "";
        int imageResId1 = -1;
        int imageResId2 = -1;
        // Default first step; the letv branch keeps only this, with no second step and no image.
        operateStep = getString(R.string.backgroud_protect_lock);
        if (view == xiaomiIcon) {
            phoneType = "小米手机";
            operateStep1 = "2、手机设置>电量和性能>应用配置(智能省电)>无敌抢红包>无限制。";
            imageResId1 = R.drawable.pic_backgroud_protect;
            imageResId2 = R.drawable.protect_xiaoami;
        } else if (view == huaweiIcon) {
            phoneType = "华为手机";
            operateStep1 = "2、三选一设置即可\na. 新系统：\n手机设置-应用(或电池)-应用启动管理-无敌抢红包-手动管理【开关关闭】-允许后台活动【开关打开】。\nb. 老系统：\n手机设置>电池>锁屏清理应用>无敌抢红包【关闭】(表示不清理)；或在手机桌面打开手机管家>锁屏清理>无敌抢红包【关闭】(表示不清理)。\nc. 更老系统：\n在手机桌面打开手机管家>电量设置>受保护应用>无敌抢红包 高耗电【 打开】。";
            imageResId1 = -1;
            imageResId2 = R.drawable.protect_huawei;
        } else if (view == oppoIcon) {
            phoneType = "OPPO手机";
            // Appended to operateStep instead of set in operateStep1, so all steps appear in the
            // first text view and no picture is set.
            operateStep = operateStep + "\n\n2、三选一设置即可\na. 新系统：如ColorOS7.2(Reno4等型号)\n手机设置>电池>应用耗电管理>无敌抢红包>允许完全后台行为【开启】\nb. 老系统：如ColorOS5.2-7.1(R17等型号)\n手机设置>电池>深度省电和智能耗电保护【关闭】，自定义耗电保护>无敌抢红包>允许后台运行【开启】\nc.更老系统：如ColorOS3.0(R9、A59、A57、A37等型号)\n手机设置>电池>耗电保护(或其他)>无敌抢红包>后台冻结(或耗电优化、深度睡眠)【全部关闭】。\nd. 更加老系统：如ColorOS2.1(R7、A33、A31等型号)\n安全中心>电量节省>右上角设置>纯净后台>将无敌、微信、QQ加入后台运行白名单。";
        } else if (view == vivoIcon) {
            phoneType = "VIVO手机";
            operateStep = operateStep + "\n\n2、在手机设置>电池>后台高耗电>无敌抢红包>允许后台高耗电时继续运行。";
            imageResId1 = -1;
        } else if (view == meizuIcon) {
            phoneType = "魅族手机";
            operateStep = operateStep + "\n\n2、手机桌面打开手机管家>省电模式>耗电应用管理>保持运行>将无敌抢红包加入白名单。";
            imageResId1 = -1;
        } else if (view == samsungIcon) {
            phoneType = "三星手机";
            // Replaces the default text entirely, as the lenovo and jinli branches also do, so
            // these guides omit the shared lock step.
            operateStep = "操作方法(二选一)：\n在手机桌面 找到 智能管理器>自动运行应用程序>允许 无敌抢红包 应用程序后台运行。\n\n或 智能管理器>内存>自动运行应用程序>允许 无敌抢红包 屏幕关闭时继续运行应用程序。";
            operateStep1 = "";
            imageResId1 = -1;
        } else if (view == lenovoIcon) {
            phoneType = "联想手机";
            operateStep = "操作方法：\n在手机桌面打开安全中心>清理白名单>无敌抢红包 加入白名单。";
            operateStep1 = "";
            imageResId1 = -1;
            imageResId2 = -1;
        } else if (view == coolpadIcon) {
            phoneType = "酷派手机";
            // Appended with no line break, so it continues straight on from the default text.
            operateStep = operateStep + "或在手机桌面打开酷管家>加速清理>设置白名单>将无敌抢红包加入白名单。";
            imageResId1 = -1;
        } else if (view == letvIcon) {
            phoneType = "乐视手机";
        } else if (view == jinliIcon) {
            phoneType = "金立手机";
            operateStep = "操作方法：\n打开无敌抢红包，点开后台软件列表(一般为手机左键，全面屏手机有对应的滑动手势)，出现后台运行程序列表。然后 长按 应用清理键，进入应用白名单。再点击底部“添加白名单”，找到无敌抢红包，加入受保护白名单列表。";
            operateStep1 = "";
            imageResId1 = R.drawable.protect_jinli;
            imageResId2 = -1;
        } else {
            // For an unmatched view, the empty string leaves the first text view in its layout
            // state.
            operateStep = "";
        }

        // Each call inflates a new overlay and adds it on top of baseContent; onBackPressed
        // removes it again.
        protectPhoneView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_protect_phone, null);
        protectPhoneView.setOnTouchListener(new ProtectPhoneTouchListener(this));
        baseContent.addView(protectPhoneView);

        TextView protectPhoneTv = protectPhoneView.findViewById(R.id.help_protect_phone_tv);
        TextView protectPhoneTv1 = protectPhoneView.findViewById(R.id.help_protect_phone_tv1);
        ImageView protectPhoneIv1 = protectPhoneView.findViewById(R.id.help_protect_phone_iv1);
        TextView protectPhoneTv2 = protectPhoneView.findViewById(R.id.help_protect_phone_tv2);
        ImageView protectPhoneIv2 = protectPhoneView.findViewById(R.id.help_protect_phone_iv2);
        ImageView protectPhoneIv3 = protectPhoneView.findViewById(R.id.help_protect_phone_iv3);
        // Each view is filled and made visible only when its value is set. Empty strings and -1
        // leave the layout's initial state, so the vivo overlay shows one text and no pictures.
        if (!TextUtils.isEmpty(phoneType)) {
            protectPhoneTv.setText(phoneType);
        }
        if (!TextUtils.isEmpty(operateStep)) {
            protectPhoneTv1.setText(operateStep);
            protectPhoneTv1.setVisibility(View.VISIBLE);
        }
        if (-1 != imageResId1) {
            protectPhoneIv1.setImageResource(imageResId1);
            protectPhoneIv1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(operateStep1)) {
            protectPhoneTv2.setText(operateStep1);
            protectPhoneTv2.setVisibility(View.VISIBLE);
        }
        if (-1 != imageResId2) {
            protectPhoneIv2.setImageResource(imageResId2);
            protectPhoneIv2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back first closes the protection overlay if one is shown; only the next back press leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (protectPhoneView != null) {
            baseContent.removeView(protectPhoneView);
            // Clearing the reference lets the next back press fall through to super.onBackPressed.
            protectPhoneView = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches by view identity in two chains: the first handles title-bar controls and section
     * rows, the second handles icons and links. No view appears in both chains, so each click
     * triggers one action.
     */
    @Override
    public void onClick(View view) {
        if (view == titleLeftIcon) {
            onBackPressed();
        } else if (view == titleRightButton) {
            startActivity(FeedbackActivity.newIntent(this));
        } else if (view == titleLayout1 ||
                view == titleLayout2 ||
                view == titleLayout3 ||
                view == titleLayout4 ||
                view == titleLayout5 ||
                view == titleLayout6 ||
                view == titleLayout7 ||
                view == titleLayout8 ||
                view == titleLayout9) {
            toggleContent(view);
        }

        if (view == xiaomiIcon ||
                view == huaweiIcon ||
                view == oppoIcon ||
                view == vivoIcon ||
                view == meizuIcon ||
                view == samsungIcon ||
                view == lenovoIcon ||
                view == coolpadIcon ||
                view == letvIcon ||
                view == jinliIcon) {
            showProtectGuide(view);
        } else if (view == ttsSelectTv) {
            try {
                // Started from a bare action string; if startActivity throws because nothing
                // handles it, the exception is caught and only printed.
                Intent intent = new Intent("com.android.settings.TTS_SETTINGS");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == restartServiceTv) {
            try {
                // extraCount is set to 1 only when opening the accessibility settings did not
                // throw. On failure, a toast reports that there is no accessibility service.
                QhbServiceController.openAccessibilitySettings(this);
                ToastUtils.show(getString(R.string.restart_qhb_service));
                AppConfig.extraCount = 1;
            } catch (Exception e) {
                ToastUtils.show(getString(R.string.no_accessibility_service));
            }
        } else if (view == wxNoticeTv) {
            // The codes 6 and 7 passed to SettingActivity.newIntent are interpreted by that class.
            startActivity(SettingActivity.newIntent(this, 6));
        } else if (view == qqNoticeTv) {
            startActivity(SettingActivity.newIntent(this, 7));
        } else if (view == wxPermissionTv) {
            // Opens the app detail settings for the given package name so the user can change its
            // permissions there.
            SystemUtils.openAppDetailSettings(this, "com.tencent.mm");
        } else if (view == qqPermissionTv) {
            SystemUtils.openAppDetailSettings(this, "com.tencent.mobileqq");
        } else if (view == closeServiceOneTv) {
            // Both close-service links show the same toast but open their screens through two
            // different helpers; failures are only printed.
            try {
                QhbServiceController.openAccessibilitySettings(this);
                ToastUtils.show("去关闭其它服务");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == closeServiceTwoTv) {
            try {
                QhbServiceStarter.openServiceSettings(this);
                ToastUtils.show("去关闭其它服务");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == privacyProtocolTv) {
            // The link only works on the channels where initViews made it visible.
            AppInfo.openPrivacyPolicy(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which binds views from this layout.
        setContentView(R.layout.activity_help);

        initViews();
        setupHeader();

        String msg = "";
        // A missing extra gives 0, which falls through to the general toast at the end.
        int go = getIntent().getIntExtra("flag_go_help", 0);
        if (1 == go) {
            msg = "防限抢技巧";
            ToastUtils.show(msg);
            // performClick runs onClick and then toggleContent, so the section expands exactly as
            // it would on a tap.
            titleLayout8.performClick();

            // The scroll runnable runs 200 ms later on the application handler, not in the same
            // pass as the expansion request.
            APP.getInstance().getHandler().postDelayed(new ScrollAntiGrabRunnable(this), 200);
        } else if (2 == go) {
            msg = "微信抢红包必看";
            ToastUtils.show(msg);
            // This case only expands the section; no scroll is scheduled.
            titleLayout1.performClick();
        } else if (3 == go) {
            msg = "QQ抢红包必看";
            ToastUtils.show(msg);
            titleLayout2.performClick();

            APP.getInstance().getHandler().postDelayed(new ScrollRunnable(this), 200);
        } else if (4 == go) {
            msg = "软件自动关闭解决";
            ToastUtils.show(msg);
            titleLayout5.performClick();

            APP.getInstance().getHandler().postDelayed(new ScrollAutoCloseRunnable(this), 200);
        } else if (5 == go) {
            msg = "电脑抢红包教程";
            ToastUtils.show(msg);
            titleLayout7.performClick();

            APP.getInstance().getHandler().postDelayed(new ScrollPcGuideRunnable(this), 200);
        } else if (6 == go) {
            msg = "请允许 无敌 多项 应用权限";
            ToastUtils.show(msg);
            // Code 6 expands section 4 and then schedules the power-save scroll the same way as
            // the other cases.
            titleLayout4.performClick();

            APP.getInstance().getHandler().postDelayed(new ScrollPowerSaveRunnable(this), 200);
        } else {
            // Any other code, including 0, leaves every section in its layout state and only shows
            // this toast.
            msg = "万能教程\n点击每一项可展开";
            ToastUtils.show(msg);
        }
    }
}
