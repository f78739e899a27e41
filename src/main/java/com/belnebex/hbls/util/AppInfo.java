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
        String img_file =  SystemUtils.getPictureDir() + "/IMG_" + dateImage + "_" + APP.getInstance().getString(R.string.app_name) + "_" + suffix;
        return new File(img_file);
    }

    /**
     * Renders the current switches as two numbered lines, using statusLabel for each on/off flag
     * and appending details only for features that are on; buildFeedbackInfo embeds the result at
     * the top of the report.
     */
    private static String buildStatusText(){
        RedPacketManager rpManager = RedPacketManager.getInstance();
        String status = "1. "
                + "总-" + statusLabel(rpManager.isMasterSwitchOn())
                + " | 微信抢-" + statusLabel(rpManager.isWechatGrabOn());
        // Modes 1 and 2 each add a suffix; any other mode value adds nothing.
        if(rpManager.isWechatGrabOn()){
            if(1 == rpManager.getWechatGrabMode()){
                status += "-强力";
            }else if(2 == rpManager.getWechatGrabMode()){
                status += "-兼容";
            }
        }
        status += " | QQ抢-" +statusLabel(rpManager.isQqGrabOn());
        // Only mode 1 is labelled for this target; other mode values leave the entry unmarked.
        if(rpManager.isQqGrabOn()){
            if(1 == rpManager.getQqGrabMode()){
                status += "-强力";
            }
        }

        // The list contents are printed only when the feature is on, so an off list leaves no
        // trailing text.
        status += " | 黑名单-" + statusLabel(rpManager.isBlacklistOn())
                + (rpManager.isBlacklistOn() ? ("-"+rpManager.getBlacklist()):"") ;

        status += " | 边聊边抢-" + statusLabel(rpManager.isChatGrabPrimaryOn())+"-"+ statusLabel(rpManager.isChatGrabSecondaryOn())
                +" | 抢自己-" + statusLabel(rpManager.isGrabOwnOn())
                +" | 声音-" + statusLabel(rpManager.isSoundPrimaryOn())+"-"+ statusLabel(rpManager.isSoundSecondaryOn())
                + " | 答谢-" + statusLabel(rpManager.isThanksPrimaryOn())+"-"+ statusLabel(rpManager.isThanksSecondaryOn());
        // The tiered details appear when either switch is on. The two level amounts split values
        // into three bands, below the first, between the two and above the second; e.g. amounts 1
        // and 5 print the segments <1, 1~5 and >5. Level 4 supplies the image percentage.
        if(rpManager.isThanksPrimaryOn() || rpManager.isThanksSecondaryOn()) {
            boolean thank1 = rpManager.isThanksLevelOn(1);
            boolean thank2 = rpManager.isThanksLevelOn(2);
            boolean thank3 = rpManager.isThanksLevelOn(3);
            String money1 = RedPacketManager.formatTrimmed2(rpManager.getThanksLevelAmount(1));
            String money2 = RedPacketManager.formatTrimmed2(rpManager.getThanksLevelAmount(2));
            status += "-" + RedPacketManager.formatSecondRange(rpManager.getThanksDelayMin(), rpManager.getThanksDelayMax())
                    + "（ 图片-" + statusLabel(rpManager.isThanksImageOn()) + (rpManager.isThanksImageOn() ? (rpManager.getThanksLevelPercent(4)+"%") : "")
                    + " | <" + money1 + "元-" + statusLabel(thank1) +
                                ( thank1 ? (rpManager.getThanksLevelPercent(1)+"%"+"-@"
                                + statusLabel(rpManager.isThanksMentionOn(1))
                                + "-" + "金额" + statusLabel(rpManager.isThanksAmountOn(1))
                                + "-" + "答谢语" + statusLabel(rpManager.isThanksWordsOn(1))) : "")
                    + " | " + money1 + "~" + money2 + "元-" + statusLabel(thank2) +
                                ( thank2 ? (rpManager.getThanksLevelPercent(2)+"%"+"-@"
                                + statusLabel(rpManager.isThanksMentionOn(2))
                                + "-" + "金额" + statusLabel(rpManager.isThanksAmountOn(2))
                                + "-" + "答谢语" + statusLabel(rpManager.isThanksWordsOn(2))) : "")
                    + " | >" + money2 + "元-" + statusLabel(thank3) +
                                ( thank3 ? (rpManager.getThanksLevelPercent(3)+"%"+"-@"
                                + statusLabel(rpManager.isThanksMentionOn(3))
                                + "-" + "金额" + statusLabel(rpManager.isThanksAmountOn(3))
                                + "-" + "答谢语" + statusLabel(rpManager.isThanksWordsOn(3))) : "")
                    + " ）";
        }

        // The second line covers speed, delays, stopping on the amount page and the content
        // filters, each printing its primary and secondary values joined by a dash.
        status += "\n2. "
                + "加速-" + statusLabel(rpManager.isSpeedUpPrimaryOn())+"-"+ statusLabel(rpManager.isSpeedUpSecondaryOn())
                + " | 延时 -"+ RedPacketManager.formatSecondRange(rpManager.getDelayPrimaryMin(), rpManager.getDelayPrimaryMax()) + " -"+ RedPacketManager.formatSecondRange(rpManager.getDelaySecondaryMin(), rpManager.getDelaySecondaryMax())
                + " | 停金额页-" + statusLabel(rpManager.isStopAtAmountPagePrimaryOn())+"-"+ statusLabel(rpManager.isStopAtAmountPageSecondaryOn())
                + " | 中文不抢-" + statusLabel(rpManager.isSkipChineseOn())
                + " | 数字不抢-" + statusLabel(rpManager.isSkipDigitsOn())
                + " | 白名单-" + statusLabel(rpManager.isWhitelistOn()) + (rpManager.isWhitelistOn() ? ("-"+rpManager.getWhitelist()) : "");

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
            AnalyticsUtils.reportEventWithValue(app, "app_pirated", "code");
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
        String feedback = app.getString(R.string.app_name) + "序列号【切勿修改】:\n"
                + buildStatusText()
                + "\n"+"\n"+ "time:  " + new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date())
                + "\n"+ "pay:  " + RedPacketManager.formatTrimmed2(rpManager.getPayAmountPrimary()) + "_" + RedPacketManager.formatTrimmed2(rpManager.getPayAmountSecondary())
                + "\n"+ "all:  " + rpManager.getAllCount() + "  " + RedPacketManager.formatTrimmed2(rpManager.getAllAmountPrimary()) + "  " + RedPacketManager.formatTrimmed2(rpManager.getAllAmountSecondary())
                + "\n"+ "wx:  " + rpManager.getWechatCount()
                + "  " + RedPacketManager.formatTrimmed2(rpManager.getWechatFirstAmount()) +
                "_" + rpManager.getWechatFirstCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWechatSecondAmount()) + "_" + rpManager.getWechatSecondCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWechatThirdAmount()) + "_" + rpManager.getWechatThirdCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWechatFourthAmount()) + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getWechatFifthAmount())

                + "\n"+ "qq:  " + rpManager.getQqCount()
                + "  " + RedPacketManager.formatTrimmed2(rpManager.getQqFirstAmount()) + "_" + rpManager.getQqFirstCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqSecondAmount()) + "_" + rpManager.getQqSecondCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqThirdAmount()) + "_" + rpManager.getQqThirdCount() + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqFourthAmount()) + "  "
                + RedPacketManager.formatTrimmed2(rpManager.getQqFifthAmount())

                + buildVipInfo(app, rpManager)

                + "\n"+ "out_trade_no:\n"+ rpManager.getOutTradeNo()
                + "\n"+ "device_app_info:\n"+ Build.MODEL +"_"+ serial +"_"+ androidId +"_"+ Build.VERSION.RELEASE +"_"+ Build.VERSION.SDK_INT
                + "\n" + ("4a4e4d46Cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(SignatureUtils.getSignatureMd5(app, app.getPackageName())) ? "" : "❗☠❗")
                + app.getString(R.string.app_name) +"_"+ SystemUtils.getVersionName(app)
                + "_" +SystemUtils.getVersionCode(app) +"_"+ AppConfig.trialAmount
                + "__" + app.getPackageName() +"_"+ SystemUtils.getBuildInfo(app)
                + "__" + (TextUtils.equals(Environment.getExternalStorageState(),Environment.MEDIA_MOUNTED)) +"_"+ (PathUtils.getStoragePath() != null && new File(PathUtils.getStoragePath()).exists())
                + "__" + crashFiles +"_"+ allFiles
                + "\n"+ SystemUtils.getPackageVersion(app,"com.tencent.mm")+"__"+ rpManager.getWechatGrabMode()
                + "\n"+ SystemUtils.getPackageVersion(app,"com.tencent.mobileqq")+"__"+ rpManager.getQqGrabMode()
                + "\nprefs_device_id:\n"+ rpManager.getDeviceId()
                + "\napp_device_id:\n"+ app.getAccount();
        return feedback;
    }

    /**
     * Shifts the expiry value eight decimal places left and adds the eight-digit number, e.g. 3
     * and a name containing 12345678 give 312345678; since parseDateDigits never exceeds 99999999,
     * the low eight digits hold it exactly for non-negative input.
     */
    public static long buildCombinedId(long vipExpireTime, String packageName){
        return vipExpireTime * 100000000 + parseDateDigits(packageName);
    }

    //取前8个数字
    public static int parseDateDigits(String packageName){
        // Returns 0 when no run of eight digits exists; a longer run contributes only its first
        // eight digits, e.g. "v1_123456789" gives 12345678, which always fits in an int. A null
        // input makes matcher throw, and the catch turns that into 0.
        int expiredDate = 0;
        try {
            Pattern pattern = Pattern.compile("[0-9]{8}");
            Matcher matcher = pattern.matcher(packageName);
            if (matcher.find()) {
                expiredDate = Integer.parseInt(matcher.group());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return expiredDate;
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
        String cancelVipTime = rpManager.getCancelVipTime();
        if(cancelVipTime != null) {
            vip += "（ ❌ " + cancelVipTime + " ）";
        }
        // The order string is read as comma-separated and only its last entry is checked; with no
        // comma the whole string is used, and an entry starting with "c" adds a marker.
        String tradeNo = rpManager.getOutTradeNo();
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

        String noticeStopContent = rpManager.getNoticeStopContent();
        String rightBtnText = rpManager.getNoticeRightBtnText();
        String rightBtnUrl = rpManager.getNoticeRightBtnUrl();
        int stopPayVersion = rpManager.getStopPayVersion();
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
