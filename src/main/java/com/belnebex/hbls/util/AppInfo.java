/*
 * Collects static helpers that read settings and counters from the RedPacketManager singleton and
 * the APP instance to build readable text, show a blocking notice dialog and play short sound
 * cues. buildFeedbackInfo is the main composer: it appends buildStatusText, the counters,
 * buildVipInfo and device and build details into one multi-line string. parseDateDigits is shared
 * by buildCombinedId and showStopPayNotice to turn the first eight-digit run in a string into an
 * int. The static player field is shared state for playComingSound, which starts a new cue only
 * while the field is null.
 */
package com.belnebex.hbls.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.belnebex.hbls.APP;
import com.belnebex.hbls.AppConfig;
import com.belnebex.hbls.PathUtils;
import com.belnebex.hbls.R;
import com.belnebex.hbls.RedPacketManager;
import com.belnebex.hbls.activity.WebViewActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 基本信息
 */
public class AppInfo {

    /**
     * playComingSound returns early while this is non-null, so only one arrival cue plays at a
     * time, and the cue plays again only after the field is set back to null.
     */
    static MediaPlayer player = null;

    /**
     * Builds a path under the picture directory whose name carries the current year and month, the
     * app label and the caller's suffix, e.g. suffix "a.jpg" gives IMG_<yyyyMM>_<label>_a.jpg;
     * only the File object is made, no file is created on disk.
     */
    public static File createImageFile( String suffix) {
        // 创建图片文件名路径
        String dateImage = new SimpleDateFormat("yyyyMM").format(new Date());
        return new File(SystemUtils.getPictureDir() + "/IMG_" + dateImage + "_" + APP.getInstance().getString(R.string.app_name) + "_" + suffix);
    }

    /**
     * Renders the current switches as two numbered lines, using statusLabel for each on/off flag
     * and appending details only for features that are on; buildFeedbackInfo embeds the result at
     * the top of the report.
     */
    private static String buildStatusText(){
        RedPacketManager rpManager = RedPacketManager.getInstance();
        String status = "1. "
                + "总-" + statusLabel(rpManager.isQhbEnabled())
                + " | 微信抢-" + statusLabel(rpManager.isWxMainEnable());
        // Modes 1 and 2 each add a suffix; any other mode value adds nothing.
        if(rpManager.isWxMainEnable()){
            if(1 == rpManager.getWxQljrMode()){
                status += "-强力";
            }else if(2 == rpManager.getWxQljrMode()){
                status += "-兼容";
            }
        }
        status += " | QQ抢-" +statusLabel(rpManager.isQqMainEnable());
        // Only mode 1 is labelled for this target; other mode values leave the entry unmarked.
        if(rpManager.isQqMainEnable()){
            if(1 == rpManager.getQqQlMode()){
                status += "-强力";
            }
        }

        // The list contents are printed only when the feature is on, so an off list leaves no
        // trailing text.
        status += " | 黑名单-" + statusLabel(rpManager.isKeyBlackEnable())
                + (rpManager.isKeyBlackEnable() ? ("-"+rpManager.getBlackText()):"") ;

        status += " | 边聊边抢-" + statusLabel(rpManager.isChattingWxEnable())+"-"+ statusLabel(rpManager.isChattingQqEnable())
                +" | 抢自己-" + statusLabel(rpManager.isGrabSelfHbEnable())
                +" | 声音-" + statusLabel(rpManager.isSoundHbComingEnable())+"-"+ statusLabel(rpManager.isSoundHbGrabbedEnable())
                + " | 答谢-" + statusLabel(rpManager.isWxThankMainEnable())+"-"+ statusLabel(rpManager.isQqThankMainEnable());
        // The tiered details appear when either switch is on. The two level amounts split values
        // into three bands, below the first, between the two and above the second; e.g. amounts 1
        // and 5 print the segments <1, 1~5 and >5. Level 4 supplies the image percentage.
        if(rpManager.isWxThankMainEnable() || rpManager.isQqThankMainEnable()) {
            boolean thank1 = rpManager.isThankRangeMoneyEnable(1);
            boolean thank2 = rpManager.isThankRangeMoneyEnable(2);
            boolean thank3 = rpManager.isThankRangeMoneyEnable(3);
            String money1 = RedPacketManager.formatTrimmed2(rpManager.getThankRangeMoney(1));
            String money2 = RedPacketManager.formatTrimmed2(rpManager.getThankRangeMoney(2));
            status += "-" + RedPacketManager.formatSecondRange(rpManager.getThankDelayMsecond1(), rpManager.getThankDelayMsecond2())
                    + "（ 图片-" + statusLabel(rpManager.isThankExpressionEnable()) + (rpManager.isThankExpressionEnable() ? (rpManager.getThankProbability(4)+"%") : "")
                    + " | <" + money1 + "元-" + statusLabel(thank1) +
                                ( thank1 ? (rpManager.getThankProbability(1)+"%"+"-@"
                                + statusLabel(rpManager.isThankAtPeopleEnable(1))
                                + "-" + "金额" + statusLabel(rpManager.isThankHbMoneyEnable(1))
                                + "-" + "答谢语" + statusLabel(rpManager.isThankTextEnable(1))) : "")
                    + " | " + money1 + "~" + money2 + "元-" + statusLabel(thank2) +
                                ( thank2 ? (rpManager.getThankProbability(2)+"%"+"-@"
                                + statusLabel(rpManager.isThankAtPeopleEnable(2))
                                + "-" + "金额" + statusLabel(rpManager.isThankHbMoneyEnable(2))
                                + "-" + "答谢语" + statusLabel(rpManager.isThankTextEnable(2))) : "")
                    + " | >" + money2 + "元-" + statusLabel(thank3) +
                                ( thank3 ? (rpManager.getThankProbability(3)+"%"+"-@"
                                + statusLabel(rpManager.isThankAtPeopleEnable(3))
                                + "-" + "金额" + statusLabel(rpManager.isThankHbMoneyEnable(3))
                                + "-" + "答谢语" + statusLabel(rpManager.isThankTextEnable(3))) : "")
                    + " ）";
        }

        // The second line covers speed, delays, stopping on the amount page and the content
        // filters, each printing its primary and secondary values joined by a dash.
        status += "\n2. "
                + "加速-" + statusLabel(rpManager.isWxSpeedEnable())+"-"+ statusLabel(rpManager.isQqSpeedEnable())
                + " | 延时 -"+ RedPacketManager.formatSecondRange(rpManager.getWxDelayMsecondOne(), rpManager.getWxDelayMsecondTwo()) + " -"+ RedPacketManager.formatSecondRange(rpManager.getQqDelayMsecondOne(), rpManager.getQqDelayMsecondTwo())
                + " | 停金额页-" + statusLabel(rpManager.isHbDetailStopWxEnable())+"-"+ statusLabel(rpManager.isHbDetailStopQqEnable())
                + " | 中文不抢-" + statusLabel(rpManager.isKeyChineseEnable())
                + " | 数字不抢-" + statusLabel(rpManager.isKeyDigitEnable())
                + " | 白名单-" + statusLabel(rpManager.isKeyWhiteEnable()) + (rpManager.isKeyWhiteEnable() ? ("-"+rpManager.getWhiteText()) : "");

        return status;
    }

    /**
     * Assembles the report: status lines, current time, payment and grab totals, per-target amount
     * buckets, VIP state, order number, a partial device fingerprint, build and storage flags,
     * crash file counts, target package versions with their grab modes, and both stored device
     * IDs. It returns an empty string when either singleton is null.
     */
    public static String buildFeedbackInfo(){
        APP app = APP.getInstance();
        RedPacketManager rpManager = RedPacketManager.getInstance();
        // When the signing digest differs from the fixed value an analytics event is sent; the
        // same comparison later decides whether a warning marker precedes the app name.
        if(!"4a4e4d46Cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(SignatureUtils.getSignatureMd5(app, app.getPackageName()))){
            AnalyticsUtils.onEventWithLabel(app, "app_pirated", "code");
        }
        if(app == null || rpManager == null) {
            return "";
        }
        // Only the first four characters of the serial and the first three of the Android ID are
        // kept; empty or shorter values pass through unchanged.
        String serial = Build.SERIAL;
        if(!TextUtils.isEmpty(serial) && serial.length()>4){
            serial = serial.substring(0,4);
        }
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(!TextUtils.isEmpty(androidId) && androidId.length()>3){
            androidId = androidId.substring(0,3);
        }
        File file = new File(PathUtils.getRootDir() + "/crash");
        int allFiles = 0;
        int crashFiles = 0;
        // Both counts stay zero when the crash directory is absent; otherwise the total file count
        // is reported next to the count accepted by CrashFileFilter.
        if (file.exists() && file.isDirectory()){
            allFiles = file.listFiles().length;
            crashFiles = file.listFiles(new CrashFileFilter(app)).length;
        }

        // Labelled fields are separated by newlines and values within a field by two spaces or
        // underscores, so changing the order of these appends changes the report layout.
        return app.getString(R.string.app_name) + "序列号【切勿修改】:\n"
                + buildStatusText()
                + "\n"+"\n"+ "time:  " + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date())
                + "\n"+ "pay:  " + RedPacketManager.formatTrimmed2(rpManager.getPaymentTotal()) + "_" + RedPacketManager.formatTrimmed2(rpManager.getPaymentReward())
                + "\n"+ "all:  " + rpManager.getHbAmountAllNc() + "  " + RedPacketManager.formatTrimmed2(rpManager.getHbMoneyAllNc()) + "  " + RedPacketManager.formatTrimmed2(rpManager.getAverageHbMoney())
                + "\n"+ "wx:  " + rpManager.getWxHbAmountAll()
                + "  " + RedPacketManager.formatTrimmed2(rpManager.getWxHbMoneyToday()) +
                "_" + rpManager.getWxHbAmountToday() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWxHbMoneyYesterday()) + "_" + rpManager.getWxHbAmountYesterday() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWxHbMoneyWeek()) + "_" + rpManager.getWxHbAmountWeek() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWxHbMoneyMax()) + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWxHbMoneyMin())

                + "\n"+ "qq:  " + rpManager.getQqHbAmountAll()
                + "  " + RedPacketManager.formatTrimmed2(rpManager.getQqHbMoneyToday()) + "_" + rpManager.getQqHbAmountToday() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqHbMoneyYesterday()) + "_" + rpManager.getQqHbAmountYesterday() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqHbMoneyWeek()) + "_" + rpManager.getQqHbAmountWeek() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqHbMoneyMax()) + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqHbMoneyMin())

                + buildVipInfo(app, rpManager)

                + "\n"+ "out_trade_no:\n"+ rpManager.getAllActivateOutTradeNo()
                + "\n"+ "device_app_info:\n"+ Build.MODEL +"_"+ serial +"_"+ androidId +"_"+ Build.VERSION.RELEASE +"_"+ Build.VERSION.SDK_INT
                + "\n" + ("4a4e4d46Cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(SignatureUtils.getSignatureMd5(app, app.getPackageName())) ? "" : "❗☠❗")
                + app.getString(R.string.app_name) +"_"+ SystemUtils.getVersionName(app)
                + "_" +SystemUtils.getVersionCode(app) +"_"+ AppConfig.trialAmount
                + "__" + app.getPackageName() +"_"+ SystemUtils.getBuildInfo(app)
                + "__" + (TextUtils.equals(Environment.getExternalStorageState(),Environment.MEDIA_MOUNTED)) +"_"+ (PathUtils.getStoragePath() != null && new File(PathUtils.getStoragePath()).exists())
                + "__" + crashFiles +"_"+ allFiles
                + "\n"+ SystemUtils.getPackageVersion(app,"com.tencent.mm")+"__"+ rpManager.getWxQljrMode()
                + "\n"+ SystemUtils.getPackageVersion(app,"com.tencent.mobileqq")+"__"+ rpManager.getQqQlMode()
                + "\nprefs_device_id:\n"+ rpManager.getDeviceId()
                + "\napp_device_id:\n"+ app.getAccount();
    }

    /**
     * Shifts the version code eight decimal places left and adds the eight-digit number, e.g. 3
     * and a version name containing 12345678 give 312345678; since parseDateDigits never exceeds
     * 99999999, the low eight digits hold it exactly for non-negative input.
     */
    public static long buildCombinedId(long versionCode, String versionName){
        return versionCode * 100000000 + parseDateDigits(versionName);
    }

    //取前8个数字
    public static int parseDateDigits(String versionName){
        // Returns 0 when no run of eight digits exists; a longer run contributes only its first
        // eight digits, e.g. "v1_123456789" gives 12345678, which always fits in an int. A null
        // input makes matcher throw, and the catch turns that into 0.
        int date = 0;
        try {
            Pattern pattern = Pattern.compile("[0-9]{8}");
            Matcher matcher = pattern.matcher(versionName);
            if (matcher.find()) {
                date = Integer.parseInt(matcher.group());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the part of the version name before its first underscore, e.g. "abc_1.2" gives
     * "abc"; a null or empty version name gives an empty string.
     */
    public static String getChannelPrefix(Context context){
        String buildDate = SystemUtils.getVersionName(context);
        if(!TextUtils.isEmpty(buildDate)) {
            int splitIndex = buildDate.indexOf('_');
            return buildDate.substring(0,splitIndex);
        }
        return "";
    }

    /**
     * Picks the state marker in order: ★0 when the trial has expired, X when the first slot is
     * inactive, ★1 for the first slot alone, ★2 when both slots are active; the configured expiry
     * days follow.
     */
    private static String buildVipInfo(APP app, RedPacketManager rpManager){
        String vip = "\n" + "vip:  ";
        if(app.isTrialExpired()) {
            vip += "★0";
        }else if(!app.isTrialExpired() && !app.isFirstSlotActive()){
            vip += "X";
        }else if(app.isFirstSlotActive() && !app.isSecondSlotActive()){
            vip += "★1";
        }else if(app.isSecondSlotActive()){
            vip += "★2";
        }
        vip += "_" + AppConfig.expireDays;
        // With a positive day count, the date after the last underscore of the device ID is the
        // start and the end is start plus days minus one, so 30 days span the start day and the 29
        // after it; a missing or unparsable date is caught and both dates are left out.
        if(0 < AppConfig.expireDays) {
            try {
                String deviceId = rpManager.getDeviceId();
                String expiredTime = deviceId.substring(deviceId.lastIndexOf("_") + 1);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(expiredTime));
                calendar.add(Calendar.DATE, AppConfig.expireDays - 1);
                vip += "_" + expiredTime + "_" + format.format(calendar.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A stored cancel time is appended in brackets; null means there is none.
        String cancelVipTime = rpManager.getLastCancelVipTime();
        if(cancelVipTime != null) {
            vip += "（ ❌ " + cancelVipTime + " ）";
        }
        // The order string is read as comma-separated and only its last entry is checked; with no
        // comma the whole string is used, and an entry starting with "c" adds a marker.
        String tradeNo = rpManager.getAllActivateOutTradeNo();
        int position = tradeNo.lastIndexOf(',');
        String tradeId = tradeNo.substring(position + 1); // 订单号，
        if(tradeId.startsWith("c")){
            vip += "（❗code "+ "）";
        }
        return vip;
    }

    /**
     * Shows the notice and returns true when its text is non-empty, the stop version is positive
     * and the eight digits in this build's version name are lower, e.g. 12345678 against 12345679
     * shows it; otherwise nothing is shown and false is returned.
     */
    public static boolean showStopPayNotice(Activity activity) {
        RedPacketManager rpManager = RedPacketManager.getInstance();

        String noticeStopContent = rpManager.getGwNoticeStopContent();
        String rightBtnText = rpManager.getGwNoticeStopBtn();
        String rightBtnUrl = rpManager.getGwNoticeStopUrl();
        int stopPayVersion = rpManager.getGwNoticeStopPayVersion();
        int appVersionDate = AppInfo.parseDateDigits(SystemUtils.getVersionName(activity));
        LogUtils.debug("", "xzh.isShowNoticeStopPayDialog...noticeStopContent："+noticeStopContent);
        LogUtils.debug("", "xzh.isShowNoticeStopPayDialog...rightBtnText："+rightBtnText);
        LogUtils.debug("", "xzh.isShowNoticeStopPayDialog...rightBtnUrl："+rightBtnUrl);
        LogUtils.debug("", "xzh.isShowNoticeStopPayDialog...stopPayVersion："+stopPayVersion);
        LogUtils.debug("", "xzh.isShowNoticeStopPayDialog...appVersionDate："+appVersionDate);

        if(!TextUtils.isEmpty(noticeStopContent) && 0<stopPayVersion
            && appVersionDate < stopPayVersion){
            CustomDialog noticeStopPayDialog = new CustomDialog(activity, "重要公告",
                    noticeStopContent,
                    "取消", "", new StopPayDialogListener(activity, rightBtnUrl));
            // The right button is visible only when both its label and URL are set and is hidden
            // otherwise.
            if(!TextUtils.isEmpty(rightBtnText) && !TextUtils.isEmpty(rightBtnUrl)){
                noticeStopPayDialog.getRightButton().setText(rightBtnText);
                noticeStopPayDialog.getRightButton().setVisibility(View.VISIBLE);
            }else{
                noticeStopPayDialog.getRightButton().setVisibility(View.GONE);
            }
            noticeStopPayDialog.getMessageView().setGravity(Gravity.LEFT);
            // With cancelable off, the back key and outside touches do not close the notice.
            noticeStopPayDialog.setCancelable(false);
            noticeStopPayDialog.show();
            return true;
        }
        return false;
    }

    /**
     * If creation fails the field stays null, so a later call tries again.
     */
    public static void playComingSound(){
        if(player != null){
            return;
        }
        player = MediaPlayer.create(APP.getInstance(), R.raw.hb_coming);
        if(player == null){
            return;
        }else {
            player.start();
            player.setOnCompletionListener(new HbComingCompletionListener());
        }
    }

    /**
     * Unlike the arrival cue, each call creates its own local player, so grab cues can overlap;
     * the completion listener is attached right after start.
     */
    public static void playGrabbedSound(){
        MediaPlayer player = MediaPlayer.create(APP.getInstance(), R.raw.hb_grabbed);
        if(player == null){
            return;
        }
        player.start();
        player.setOnCompletionListener(new HbGrabbedCompletionListener());
    }

    /**
     * Loads the policy page bundled in the app assets into the web view screen under a fixed
     * title.
     */
    public static void openPrivacyPolicy(Activity activity){
        String url = "file:///android_asset/"+"PrivacyProtocol.html";
        Intent intent = WebViewActivity.createIntent(activity, url, "用户协议和隐私政策");
        activity.startActivity(intent);
    }

    private static String statusLabel(boolean enabled) {
        return enabled ? "开" : "关";
    }

}
