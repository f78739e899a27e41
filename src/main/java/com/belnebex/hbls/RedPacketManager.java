/*
 * Keeps one process-wide store of settings and statistics, backed by the SharedPreferences file
 * opened in the constructor. loadSettings and initHbDetail copy saved values into fields, the
 * getters read those fields, and most setters update a field and commit its key at once.
 * Activation values, payment totals and the Nc counters are also mirrored as strings to a
 * properties file through PropUtils. syncDataPropAndPrefs, loadPropsToPrefs and
 * loadHiddenProperties move data between that file, scored external files and the prefs. recordHb
 * updates per-day figures kept in seven rotating day slots and, at set thresholds, schedules a
 * RewardStarter or opens the trial-over screen. The many "due" checks compare a saved timestamp
 * with the current time in whole days or hours.
 */
package com.belnebex.hbls;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.belnebex.hbls.activity.QhbActivity;
import com.belnebex.hbls.util.AppInfo;
import com.belnebex.hbls.util.CommonUtils;
import com.belnebex.hbls.util.DefaultTexts;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.ViewUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.TimeZone;

/**
 * Construct it only after APP has an instance, because the constructor calls APP.getInstance().
 * Run loadSettings and initHbDetail before relying on the getters; until then they return Java
 * defaults such as false, 0 and empty lists.
 */
public class RedPacketManager {

    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static RedPacketManager instance = null;
    /**
     * Private, so getInstance is the only way to get an instance. It opens the private prefs file
     * that every getter and setter in this class reads or writes.
     */
    private RedPacketManager(){
        appContext = APP.getInstance();
        prefs = appContext.getSharedPreferences("xzh_qhb_pref",Context.MODE_PRIVATE);
    }

    /**
     * The master switch lives only in memory: setQhbEnabled never writes it to prefs. loadSettings
     * derives it from the two main switches unless refreshing is set, so after a normal load it is
     * true exactly when mainWxEnable or mainQqEnable is true.
     */
    private boolean qhbEnabled;
    private boolean mainWxEnable;
    private boolean mainQqEnable;

    /**
     * Epoch milliseconds of the first run, set by checkFirstRun. It stays 0 until checkFirstRun
     * runs, and in that case isRewardDue counts the days since the epoch.
     */
    private long appFirstRunTime;

    private SharedPreferences prefs;
    Context appContext;


    /**
     * Setting this to true before loadSettings makes that load keep the current in-memory master
     * switch. loadSettings always resets it to false, so only one load is affected.
     */
    public boolean refreshing = false;


    public boolean isQhbEnabled() {return qhbEnabled;}
    public boolean isWxMainEnable() {return mainWxEnable;}
    public boolean isQqMainEnable() {return mainQqEnable;}
    public long getAppFirstRunTime() {return appFirstRunTime;}

//========================================================================================================================================================
//详细设置
    private boolean qhbSpeedWxEnable;
    private boolean qhbSpeedQqEnable;
    /**
     * Each platform has two delay values in milliseconds that form a range. randomDelay and
     * formatSecondRange accept the two ends in either order. loadSettings sets all four to 0 when
     * the second slot is inactive and the trial has not expired.
     */
    private int qhbDelayWxMsecondOne;
    private int qhbDelayWxMsecondTwo;
    private int qhbDelayQqMsecondOne;
    private int qhbDelayQqMsecondTwo;
    private boolean hbDetailStopWxEnable;
    private boolean hbDetailStopQqEnable;

    /**
     * The black and white texts are always loaded, from prefs or from DefaultTexts. The switches
     * are not: loadSettings turns keyBlackEnable off under the first-slot check and the other
     * three off under the second-slot check.
     */
    private boolean keyBlackEnable;
    private boolean keyChineseEnable;
    private boolean keyDigitEnable;
    private boolean keyWhiteEnable;
    private String keyBlackText;
    private String keyWhiteText;

    public boolean isQqSpeedEnable() {return qhbSpeedQqEnable;}
    public boolean isWxSpeedEnable() {return qhbSpeedWxEnable;}
    public int getWxDelayMsecondOne() {return qhbDelayWxMsecondOne;}
    public int getWxDelayMsecondTwo() {return qhbDelayWxMsecondTwo;}
    public int getQqDelayMsecondOne() {return qhbDelayQqMsecondOne;}
    public int getQqDelayMsecondTwo() {return qhbDelayQqMsecondTwo;}
    public boolean isHbDetailStopWxEnable() {return hbDetailStopWxEnable;}
    public boolean isHbDetailStopQqEnable() {return hbDetailStopQqEnable;}

    public boolean isKeyBlackEnable() {return keyBlackEnable;}
    public boolean isKeyChineseEnable() {return keyChineseEnable;}
    public boolean isKeyDigitEnable() {return keyDigitEnable;}
    public boolean isKeyWhiteEnable() {return keyWhiteEnable;}

    public String getBlackText() {return keyBlackText;}
    public String getWhiteText() {return keyWhiteText;}

//========================================================================================================================================================
//通知设置
    private boolean soundCloseAutoEnable;
    /**
     * Hours of the day that bound the automatic mute window; time1 is the start and time2 the end.
     * The defaults of 22 and 7 make a window that wraps past midnight, which refreshSoundSettings
     * handles.
     */
    private int soundCloseTime1;
    private int soundCloseTime2;
    private boolean soundHbComingEnable;
    private boolean soundHbGrabbedEnable;

    public boolean isSoundCloseAutoEnable() {return soundCloseAutoEnable;}
    public int getSoundCloseTime1() {return soundCloseTime1;}
    public int getSoundCloseTime2() {return soundCloseTime2;}
    public boolean isSoundHbComingEnable() {return soundHbComingEnable;}
    public boolean isSoundHbGrabbedEnable() {return soundHbGrabbedEnable;}



//========================================================================================================================================================
//软件高级配置
    private boolean grabSelfHbEnable;
    private boolean thankMainWxEnable;
    private boolean thankMainQqEnable;
    private boolean chattingWxEnable;
    private boolean chattingQqEnable;
    /**
     * Plain int modes. loadSettings picks the default for the wx mode from AppConfig version codes
     * and forces both modes to 0 in the locked state.
     */
    private int wxQljrMode;
    private int qqQlMode;

    /**
     * Millisecond range, 2000 to 3000 by default. recordHb adds the larger of the two to the
     * reward delay when the matching thank switch is on.
     */
    private int thankDelayMsecond1;
    private int thankDelayMsecond2;

    //表情与数字
    private boolean thankExpressionEnable;
    /**
     * Read and written as slot 4 through getThankProbability and setThankProbability; the default
     * is 30.
     */
    private int thankExpressionProbability;
    //随机范围和比例
    private float thankRangeMoney1;
    /**
     * Lower and upper money bounds, stored in the order setThankRangeMoney receives them. The
     * defaults are 0.3 and 3.0.
     */
    private float thankRangeMoney2;
    private boolean thankRangeMoneyEnable1;
    private boolean thankRangeMoneyEnable2;
    private boolean thankRangeMoneyEnable3;
    /**
     * Per-slot probabilities, each 100 by default.
     */
    private int thankProbability1;
    private int thankProbability2;
    private int thankProbability3;
    //@群友
    private boolean thankAtPeopleEnable1;
    private boolean thankAtPeopleEnable2;
    private boolean thankAtPeopleEnable3;
    //金额
    private boolean thankHbMoneyEnable1;
    private boolean thankHbMoneyEnable2;
    private boolean thankHbMoneyEnable3;
    //文本
    private boolean thankTextEnable1;
    private boolean thankTextEnable2;
    private boolean thankTextEnable3;
    /**
     * loadSettings replaces these lists with new ones split from saved strings. saveThankTextList
     * writes whatever the list holds at that moment, so edits made to the list returned by
     * getThankTextList are persisted by a later save.
     */
    private List thankTextList1 = new ArrayList<String>();
    private List thankTextList2 = new ArrayList<String>();
    private List thankTextList3 = new ArrayList<String>();

    public boolean isGrabSelfHbEnable() {return grabSelfHbEnable;}
    public boolean isChattingWxEnable() {return chattingWxEnable;}
    public boolean isWxThankMainEnable() {return thankMainWxEnable;}
    public boolean isQqThankMainEnable() {return thankMainQqEnable;}
    public boolean isChattingQqEnable() {return chattingQqEnable;}
    public int getWxQljrMode() {return wxQljrMode;}
    public int getQqQlMode() {return qqQlMode;}

    public int getThankDelayMsecond1() {return thankDelayMsecond1;}
    public int getThankDelayMsecond2() {return thankDelayMsecond2;}

    public boolean isThankExpressionEnable() {return thankExpressionEnable;}
    /**
     * Indexes 1 to 3 select a slot probability and index 4 the expression probability. Any other
     * index returns 100; for example, getThankProbability(0) gives 100.
     */
    public int getThankProbability(int num) {
        if(1 == num){
            return thankProbability1;
        }else if(2 == num){
            return thankProbability2;
        }else if(3 == num){
            return thankProbability3;
        }else if(4 == num){//表情
            return thankExpressionProbability;
        }
        return 100;
    }
    /**
     * Only indexes 1 (lower bound) and 2 (upper bound) are defined.
     */
    public float getThankRangeMoney(int num) {
        if(1 == num){
            return thankRangeMoney1;
        }else if(2 == num){
            return thankRangeMoney2;
        }
        return -1; //-1表示异常
    }
    /**
     * An index outside 1 to 3 falls back to slot 1 instead of failing. isThankAtPeopleEnable,
     * isThankHbMoneyEnable and isThankTextEnable use the same fallback.
     */
    public boolean isThankRangeMoneyEnable(int num) {
        if(1 == num){
            return thankRangeMoneyEnable1;
        }else if(2 == num){
            return thankRangeMoneyEnable2;
        }else if(3 == num){
            return thankRangeMoneyEnable3;
        }
        return thankRangeMoneyEnable1;
    }
    public boolean isThankAtPeopleEnable(int num) {
        if(1 == num){
            return thankAtPeopleEnable1;
        }else if(2 == num){
            return thankAtPeopleEnable2;
        }else if(3 == num){
            return thankAtPeopleEnable3;
        }
        return thankAtPeopleEnable1;
    }
    public boolean isThankHbMoneyEnable(int num) {
        if(1 == num){
            return thankHbMoneyEnable1;
        }else if(2 == num){
            return thankHbMoneyEnable2;
        }else if(3 == num){
            return thankHbMoneyEnable3;
        }
        return thankHbMoneyEnable1;
    }
    public boolean isThankTextEnable(int num) {
        if(1 == num){
            return thankTextEnable1;
        }else if(2 == num){
            return thankTextEnable2;
        }else if(3 == num){
            return thankTextEnable3;
        }
        return thankTextEnable1;
    }
    /**
     * Returns the live list, not a copy, which is what lets callers edit it and then call
     * saveThankTextList. An index outside 1 to 3 returns null.
     */
    public List getThankTextList(int num) {
        if(1 == num){
            return thankTextList1;
        }else if(2 == num){
            return thankTextList2;
        }else if(3 == num){
            return thankTextList3;
        }
        return null;
    }


//========================================================================================================================================================
//拆红包计算结果
    private int hbAmountAllNc;
    private float hbMoneyAllNc;

    public int getHbAmountAllNc() {return hbAmountAllNc;}
    public float getHbMoneyAllNc() {return hbMoneyAllNc;}

    /**
     * Mean money per recorded item, returning 0 instead of dividing by zero when nothing is
     * recorded. For example, 12.5 over 5 items gives 2.5.
     */
    public float getAverageHbMoney() {
        return hbAmountAllNc == 0 ? 0 : hbMoneyAllNc / hbAmountAllNc;
    }


    /**
     * initHbDetail rebuilds the today, yesterday and week figures from seven day slots in prefs.
     * The All, Max and Min values each have their own key.
     */
    private int wxHbAmountToday;
    private int wxHbAmountYesterday;
    private int wxHbAmountWeek;
    private int wxHbAmountAll;
    private float wxHbMoneyToday;
    private float wxHbMoneyYesterday;
    private float wxHbMoneyWeek;
    private float wxHbMoneyAll;
    /**
     * Min treats 0 as "nothing yet", so the next recorded amount replaces it. If an amount of 0 is
     * recorded, Min stays 0 and the following amount replaces it.
     */
    private float wxHbMoneyMax;
    private float wxHbMoneyMin;

    public int getWxHbAmountToday() {return wxHbAmountToday;}
    public int getWxHbAmountYesterday() {return wxHbAmountYesterday;}
    public int getWxHbAmountWeek() {return wxHbAmountWeek;}
    public int getWxHbAmountAll() {return wxHbAmountAll;}
    public float getWxHbMoneyToday() {return wxHbMoneyToday;}
    public float getWxHbMoneyYesterday() {return wxHbMoneyYesterday;}
    public float getWxHbMoneyWeek() {return wxHbMoneyWeek;}
    public float getWxHbMoneyAll() {return wxHbMoneyAll;}
    public float getWxHbMoneyMax() {return wxHbMoneyMax;}
    public float getWxHbMoneyMin() {return wxHbMoneyMin;}

    public float getWxAverageHbMoney() {
        return wxHbAmountAll == 0 ? 0 : wxHbMoneyAll / wxHbAmountAll;
    }


    private int qqHbAmountToday;
    private int qqHbAmountYesterday;
    private int qqHbAmountWeek;
    private int qqHbAmountAll;
    private float qqHbMoneyToday;
    private float qqHbMoneyYesterday;
    private float qqHbMoneyWeek;
    private float qqHbMoneyAll;
    private float qqHbMoneyMax;
    private float qqHbMoneyMin;

    public int getQqHbAmountToday() {return qqHbAmountToday;}
    public int getQqHbAmountYesterday() {return qqHbAmountYesterday;}
    public int getQqHbAmountWeek() {return qqHbAmountWeek;}
    public int getQqHbAmountAll() {return qqHbAmountAll;}
    public float getQqHbMoneyToday() {return qqHbMoneyToday;}
    public float getQqHbMoneyYesterday() {return qqHbMoneyYesterday;}
    public float getQqHbMoneyWeek() {return qqHbMoneyWeek;}
    public float getQqHbMoneyAll() {return qqHbMoneyAll;}
    public float getQqHbMoneyMax() {return qqHbMoneyMax;}
    public float getQqHbMoneyMin() {return qqHbMoneyMin;}

    public float getQqAverageHbMoney() {
        return qqHbAmountAll == 0 ? 0 : qqHbMoneyAll / qqHbAmountAll;
    }


    /**
     * Sums the per-platform All values. clearHbDetail resets those, so after a clear this total
     * can be lower than getHbAmountAllNc.
     */
    public int getTotalHbAmount(){
        return wxHbAmountAll + qqHbAmountAll;
    }
    public float getTotalHbMoney(){
        return wxHbMoneyAll + qqHbMoneyAll;
    }
    public int getTodayHbAmountTotal(){
        return wxHbAmountToday + qqHbAmountToday;
    }
    public float getTodayHbMoneyTotal(){
        return wxHbMoneyToday + qqHbMoneyToday;
    }
    public int getYesterdayHbAmountTotal(){
        return wxHbAmountYesterday + qqHbAmountYesterday;
    }
    public float getYesterdayHbMoneyTotal(){
        return wxHbMoneyYesterday + qqHbMoneyYesterday;
    }



    /**
     * Time of the last clearHbDetail, or of the first initHbDetail if the figures were never
     * cleared.
     */
    private long lastClearHbDetailTime;

    public long getLastClearHbDetailTime(){return lastClearHbDetailTime;}

//========================================================================================================================================================
//工具箱
    private String deviceId;
    /**
     * -1 means no value, which matches the defaults used when the passwords are read from prefs.
     */
    private int passwordFirst=-1;
    private int passwordSecond=-1;

    public String getDeviceId(){return deviceId;}
    public int getPasswordFirst(){return passwordFirst;}
    public int getPasswordSecond() {return passwordSecond;}




//========================================================================================================================================================
//隐藏区域

    public boolean isNewUserGuideClicked(){
        // Defaults to false, and nothing here sets it back to false except clearAllPrefs, which
        // removes every key.
        return prefs.getBoolean("is_new_user_guide_clicked", false);
    }
    public void markNewUserGuideClicked(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_new_user_guide_clicked",true);
        editor.commit();
    }


    //判断用户是否点击同意了隐私
    public boolean isSignAgreeClicked(){
        return prefs.getBoolean("is_sign_agree_clicked", false);
    }
    //保存用户阅读了隐私
    public void markSignAgreeClicked(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_sign_agree_clicked", true);
        editor.commit();
    }



    /**
     * Returns the newline-joined string written by saveQqHbSkinFlag, or null if nothing was saved;
     * callers split it themselves.
     */
    public String getQqHbSkinFlag() {
        return prefs.getString("qq_hb_skin_flag", null);
    }

    public void saveQqHbSkinFlag(List flagList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("qq_hb_skin_flag", CommonUtils.joinStrings(flagList,"\n"));
        editor.commit();
    }

    //应用升级时间
    public long getGwAppVersionDate(){
        // Returns 0 when no date was saved.
        return prefs.getLong("gw_app_version_code_date", 0L);
    }
    public void setGwAppVersionDate(long date){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("gw_app_version_code_date", date);
        editor.commit();
    }

    //公告
    public String getGwNoticeTitle() {
        return prefs.getString("gw_notice_title", null);
    }
    public String getGwNoticeContent() {
        return prefs.getString("gw_notice_content", null);
    }
    /**
     * Title and content go out in a single commit so they stay paired.
     */
    public void saveGwNotice(String title,String content) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gw_notice_title",title);
        editor.putString("gw_notice_content",content);
        editor.commit();
    }
    public String getGwNoticeStopContent() {
        return prefs.getString("gw_notice_stop_content", null);
    }
    public String getGwNoticeStopBtn() {
        return prefs.getString("gw_notice_stop_btn", null);
    }
    public String getGwNoticeStopUrl() {
        return prefs.getString("gw_notice_stop_url", null);
    }
    /**
     * Returns 0 when no stop notice was saved.
     */
    public int getGwNoticeStopPayVersion() {
        return prefs.getInt("gw_notice_stop_pay_version", 0);
    }
    /**
     * All four stop-notice values are written in one commit.
     */
    public void saveGwNoticeStop(String content,String btn, String url,int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gw_notice_stop_content",content);
        editor.putString("gw_notice_stop_btn",btn);
        editor.putString("gw_notice_stop_url",url);
        editor.putInt("gw_notice_stop_pay_version",versionCode);
        editor.commit();
    }

    //支付宝配置信息
    public String getXzhAlipayAppId(){
        return prefs.getString("xzh_alipay_appid",null);
    }
    public String getXzhAlipayRsa2Pri(){
        return prefs.getString("xzh_alipay_rsa2pri",null);
    }

    public String getXzcAlipayAppId(){
        return prefs.getString("xzc_alipay_appid",null);
    }
    public String getXzcAlipayRsa2Pri(){
        return prefs.getString("xzc_alipay_rsa2pri",null);
    }

    public String getWfAlipayAppId(){
        return prefs.getString("wf_alipay_appid",null);
    }
    public String getWfAlipayRsa2Pri(){
        return prefs.getString("wf_alipay_rsa2pri",null);
    }

    public String getCmmAlipayAppId(){
        return prefs.getString("cmm_alipay_appid",null);
    }
    public String getCmmAlipayRsa2Pri(){
        return prefs.getString("cmm_alipay_rsa2pri",null);
    }

    /**
     * All eight values are written together in one commit; a null argument removes its key.
     */
    public void saveAlipayConfigs(String xzhAlipayAppId,String xzhAlipayRsa2Pri,String xzcAlipayAppId,String xzcAlipayRsa2Pri,String wfAlipayAppId,String wfAlipayRsa2Pri,String cmmAlipayAppId,String cmmAlipayRsa2Pri) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("xzh_alipay_appid",xzhAlipayAppId);
        editor.putString("xzh_alipay_rsa2pri",xzhAlipayRsa2Pri);
        editor.putString("xzc_alipay_appid",xzcAlipayAppId);
        editor.putString("xzc_alipay_rsa2pri",xzcAlipayRsa2Pri);
        editor.putString("wf_alipay_appid",wfAlipayAppId);
        editor.putString("wf_alipay_rsa2pri",wfAlipayRsa2Pri);
        editor.putString("cmm_alipay_appid",cmmAlipayAppId);
        editor.putString("cmm_alipay_rsa2pri",cmmAlipayRsa2Pri);
        editor.commit();
    }



    /**
     * Returns the ints joined by newlines in saveProfitShare, or null if nothing was saved.
     */
    public String getProfitShare() {
        return prefs.getString("profit_share", null);
    }

    public void saveProfitShare(int[] appShare) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("profit_share", CommonUtils.joinInts(appShare,"\n"));
        editor.commit();
    }






    /**
     * Returns the newline-joined list from saveDownloadUrl, or null if nothing was saved.
     */
    public String getDownloadUrl() {
        return prefs.getString("download_url", null);
    }

    public void saveDownloadUrl(List appList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("download_url", CommonUtils.joinStrings(appList,"\n"));
        editor.commit();
    }

    public String getAppstoreName() {
        return prefs.getString("appstore_name", null);
    }

    public void saveAppstoreName(List appList) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("appstore_name", CommonUtils.joinStrings(appList,"\n"));
        editor.commit();
    }

    /**
     * Defaults to Integer.MAX_VALUE when unset, so any real version code compares below the
     * default.
     */
    public int getWxQlVersionCode() {
        return prefs.getInt("wx_ql_version_code", Integer.MAX_VALUE);
    }

    public void setWxQlVersionCode(int versionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wx_ql_version_code", versionCode);
        editor.commit();
    }

    /**
     * Days are truncated, so 6 days 23 hours counts as 6. The result is true only when at least 7
     * days have passed since the first run, at least 10 days have passed since the last reward
     * success, and a coin flip succeeds, so two calls in a row can disagree. A negative gap, from
     * a clock earlier than the saved time, counts as passed. With no success saved, the default of
     * 0 makes the gap huge, so that condition holds.
     */
    public boolean isRewardDue() {
        long nowTime = System.currentTimeMillis();
        long aboveSeven = (nowTime-getAppFirstRunTime())/1000/60/60/24;
        long aboveTen = (nowTime - prefs.getLong("ctm_last_reward_success", 0)) / 1000 / 60 / 60 / 24;
        return  ((aboveSeven < 0) || (aboveSeven >= 7) ) && ((aboveTen < 0) || (aboveTen >= 10) ) && new Random().nextBoolean();
    }
    /**
     * Sets the start of the 5-hour gap that isNeedShowRewardDialog checks.
     */
    public void saveRewardShowTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_last_reward_show", System.currentTimeMillis());
        editor.commit();
    }
    /**
     * Sets the start of both the 10-day gap in isRewardDue and the 240-hour gap in
     * isNeedShowRewardDialog.
     */
    public void saveRewardSuccessTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_last_reward_success", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Keeps the master switch in memory and calls ViewUtils.refresh with null. Turning it on while
     * both main switches are off turns both on and saves them, so the master switch never stays on
     * with no platform selected. Turning it off leaves the main switches as they are.
     */
    public void setQhbEnabled(boolean enabled) {
        qhbEnabled = enabled;
        ViewUtils.refresh(null);
        if(enabled && !mainWxEnable && !mainQqEnable){
            mainWxEnable = true;
            mainQqEnable = true;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("qhb_main_wx_enable", mainWxEnable);
            editor.putBoolean("qhb_main_qq_enable", mainQqEnable);
            editor.commit();
        }
    }

    /**
     * Saves the wx switch and then re-derives the master switch from both main switches. If both
     * are now off it calls setQhbEnabled(false); otherwise setQhbEnabled(true), which enables
     * nothing extra because one switch is already on.
     */
    public void setWxMainEnable(boolean wxEnable) {
        mainWxEnable = wxEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_main_wx_enable", mainWxEnable);
        editor.commit();
        if(!mainWxEnable && !mainQqEnable){
            setQhbEnabled(false);
        }else{
            setQhbEnabled(true);
        }
    }
    /**
     * Mirrors setWxMainEnable for the qq switch; the re-derivation is the same.
     */
    public void setQqMainEnable(boolean qqEnable) {
        mainQqEnable = qqEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_main_qq_enable", mainQqEnable);
        editor.commit();
        if(!mainWxEnable && !mainQqEnable){
            setQhbEnabled(false);
        }else{
            setQhbEnabled(true);
        }
    }

    /**
     * Like the other simple setters below, this updates the field before committing the one key
     * synchronously, so the getter and the file agree as soon as it returns.
     */
    public void setWxSpeedEnable(boolean wxSpeedEnable) {
        qhbSpeedWxEnable = wxSpeedEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_speed_wx_enable", qhbSpeedWxEnable);
        editor.commit();
    }
    public void setQqSpeedEnable(boolean qqSpeedEnable) {
        qhbSpeedQqEnable = qqSpeedEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_speed_qq_enable", qhbSpeedQqEnable);
        editor.commit();
    }

    /**
     * Values are stored as given, with no check on their order; randomDelay and formatSecondRange
     * take the two ends either way round.
     */
    public void setDelayWxMsecondOne(int delayWxMsecondOne) {
        qhbDelayWxMsecondOne = delayWxMsecondOne;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qhb_delay_wx_msecond_one", qhbDelayWxMsecondOne);
        editor.commit();
    }
    public void setDelayWxMsecondTwo(int delayWxMsecondTwo) {
        qhbDelayWxMsecondTwo = delayWxMsecondTwo;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qhb_delay_wx_msecond_two", qhbDelayWxMsecondTwo);
        editor.commit();
    }
    public void setDelayQqMsecondOne(int delayQqMsecondOne) {
        qhbDelayQqMsecondOne = delayQqMsecondOne;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qhb_delay_qq_msecond_one", qhbDelayQqMsecondOne);
        editor.commit();
    }
    public void setDelayQqMsecondTwo(int delayQqMsecondTwo) {
        qhbDelayQqMsecondTwo = delayQqMsecondTwo;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qhb_delay_qq_msecond_two", qhbDelayQqMsecondTwo);
        editor.commit();
    }
    public void setHbDetailStopWxEnable(boolean wxHbDetailStopEnable) {
        hbDetailStopWxEnable = wxHbDetailStopEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hb_detail_stop_wx_enable", hbDetailStopWxEnable);
        editor.commit();
    }
    public void setHbDetailStopQqEnable(boolean qqHbDetailStopEnable) {
        hbDetailStopQqEnable = qqHbDetailStopEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("hb_detail_stop_qq_enable", hbDetailStopQqEnable);
        editor.commit();
    }


    /**
     * The key written here is read back by loadSettings only when the first slot is active or the
     * trial has expired; otherwise the switch loads as false.
     */
    public void setKeyBlackEnable(boolean blackEnable) {
        keyBlackEnable = blackEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_key_black_enable", keyBlackEnable);
        editor.commit();
    }
    public void setKeyChineseEnable(boolean chineseEnable) {
        keyChineseEnable = chineseEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_key_chinese_enable", keyChineseEnable);
        editor.commit();
    }
    /**
     * The digit and white setters below write keys that loadSettings reads only when the second
     * slot is active or the trial has expired.
     */
    public void setDigitEnable(boolean digitEnable) {
        keyDigitEnable = digitEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_key_digit_enable", keyDigitEnable);
        editor.commit();
    }
    public void setWhiteEnable(boolean whiteEnable) {
        keyWhiteEnable = whiteEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qhb_key_white_enable", keyWhiteEnable);
        editor.commit();
    }

    public void setKeyBlackText(String blackText) {
        keyBlackText = blackText;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("qhb_key_black_text", keyBlackText);
        editor.commit();
    }
    public void setKeyWhiteText(String whiteText) {
        keyWhiteText = whiteText;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("qhb_key_white_text", keyWhiteText);
        editor.commit();
    }



    public void setGrabSelfHbEnable(boolean grabSelfHbEnable) {
        this.grabSelfHbEnable = grabSelfHbEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("grab_self_hb_enable", this.grabSelfHbEnable);
        editor.commit();
    }

    /**
     * The key is spelled "enbale", and loadSettings reads that same spelling, so both places must
     * change together.
     */
    public void setWxThankMainEnable(boolean thankMainEnable) {
        this.thankMainWxEnable = thankMainEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("thank_main_wx_enbale", this.thankMainWxEnable);
        editor.commit();
    }
    public void setQqThankMainEnable(boolean thankMainEnable) {
        this.thankMainQqEnable = thankMainEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("thank_main_qq_enbale", this.thankMainQqEnable);
        editor.commit();
    }

    /**
     * Saved as a plain int without a range check; in the locked state loadSettings ignores it and
     * uses 0.
     */
    public void setWxQljrMode(int qljrMode) {
        this.wxQljrMode = qljrMode;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("wx_hb_qljr_mode", this.wxQljrMode);
        editor.commit();
    }
    public void setQqQlMode(int qlMode) {
        this.qqQlMode = qlMode;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("qq_hb_ql_mode", this.qqQlMode);
        editor.commit();
    }
    public void setChattingWxEnable(boolean chattingEnable) {
        this.chattingWxEnable = chattingEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("chatting_qhb_wx_enable", this.chattingWxEnable);
        editor.commit();
    }
    public void setChattingQqEnable(boolean chattingEnable) {
        this.chattingQqEnable = chattingEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("chatting_qhb_qq_enable", this.chattingQqEnable);
        editor.commit();
    }



    /**
     * The two thank delays are kept separately and may be saved in either order; recordHb uses
     * their maximum.
     */
    public void setThankDelayMsecond1(int msecond) {
        this.thankDelayMsecond1 = msecond;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("thank_delay_msecond1", this.thankDelayMsecond1);
        editor.commit();
    }
    public void setThankDelayMsecond2(int msecond) {
        this.thankDelayMsecond2 = msecond;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("thank_delay_msecond2", this.thankDelayMsecond2);
        editor.commit();
    }

    public void setThankExpressionEnable(boolean thankExpressionEnable) {
        SharedPreferences.Editor editor = prefs.edit();
        this.thankExpressionEnable = thankExpressionEnable;
        editor.putBoolean("thank_expression_enable", this.thankExpressionEnable);
        editor.commit();
    }

    /**
     * Index 4 targets the expression probability. An index outside 1 to 4 changes nothing, though
     * an empty edit is still committed.
     */
    public void setThankProbability(int num,int value) {
        SharedPreferences.Editor editor = prefs.edit();
        if(1 == num){
            this.thankProbability1 = value;
            editor.putInt("thank_probability1", this.thankProbability1);
        }else if(2 == num){
            this.thankProbability2 = value;
            editor.putInt("thank_probability2", this.thankProbability2);
        }else if(3 == num){
            this.thankProbability3 = value;
            editor.putInt("thank_probability3", this.thankProbability3);
        }else if(4 == num){//表情
            this.thankExpressionProbability = value;
            editor.putInt("thank_expression_probability", this.thankExpressionProbability);
        }
        editor.commit();
    }
    /**
     * Stores the values in the order given without swapping, so getThankRangeMoney(1) returns
     * whatever was passed as min.
     */
    public void setThankRangeMoney(float min,float max) {
        thankRangeMoney1 = min;
        thankRangeMoney2 = max;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("thank_range_money1", thankRangeMoney1);
        editor.putFloat("thank_range_money2", thankRangeMoney2);
        editor.commit();
    }
    /**
     * An index outside 1 to 3 writes nothing here, whereas the matching getter falls back to slot
     * 1.
     */
    public void setThankRangeMoneyEnable(int num,boolean enable) {
        SharedPreferences.Editor editor = prefs.edit();
        if(1 == num){
            this.thankRangeMoneyEnable1 = enable;
            editor.putBoolean("thank_range_money_enable1", this.thankRangeMoneyEnable1);
        }else if(2 == num){
            this.thankRangeMoneyEnable2 = enable;
            editor.putBoolean("thank_range_money_enable2", this.thankRangeMoneyEnable2);
        }else if(3 == num){
            this.thankRangeMoneyEnable3 = enable;
            editor.putBoolean("thank_range_money_enable3", this.thankRangeMoneyEnable3);
        }
        editor.commit();
    }
    public void setThankAtPeopleEnable(int num,boolean enable) {
        SharedPreferences.Editor editor = prefs.edit();
        if(1 == num){
            this.thankAtPeopleEnable1 = enable;
            editor.putBoolean("thank_at_people_enable1", this.thankAtPeopleEnable1);
        }else if(2 == num){
            this.thankAtPeopleEnable2 = enable;
            editor.putBoolean("thank_at_people_enable2", this.thankAtPeopleEnable2);
        }else if(3 == num){
            this.thankAtPeopleEnable3 = enable;
            editor.putBoolean("thank_at_people_enable3", this.thankAtPeopleEnable3);
        }
        editor.commit();
    }
    public void setThankHbMoneyEnable(int num,boolean enable) {
        SharedPreferences.Editor editor = prefs.edit();
        if(1 == num){
            this.thankHbMoneyEnable1 = enable;
            editor.putBoolean("thank_hb_money_enable1", this.thankHbMoneyEnable1);
        }else if(2 == num){
            this.thankHbMoneyEnable2 = enable;
            editor.putBoolean("thank_hb_money_enable2", this.thankHbMoneyEnable2);
        }else if(3 == num){
            this.thankHbMoneyEnable3 = enable;
            editor.putBoolean("thank_hb_money_enable3", this.thankHbMoneyEnable3);
        }
        editor.commit();
    }
    public void setThankTextEnable(int num,boolean enable) {
        SharedPreferences.Editor editor = prefs.edit();
        if(1 == num){
            this.thankTextEnable1 = enable;
            editor.putBoolean("thank_text_enable1", this.thankTextEnable1);
        }else if(2 == num){
            this.thankTextEnable2 = enable;
            editor.putBoolean("thank_text_enable2", this.thankTextEnable2);
        }else if(3 == num){
            this.thankTextEnable3 = enable;
            editor.putBoolean("thank_text_enable3", this.thankTextEnable3);
        }
        editor.commit();
    }
    /**
     * Joins the current in-memory list with newlines under its slot key; this is the format that
     * loadSettings splits back. For an index outside 1 to 3, both textList and keyStr stay null
     * and are passed on as null.
     */
    public void saveThankTextList(int num) {
        List textList = null;
        String keyStr = null;
        if(1 == num){
            textList = thankTextList1;
            keyStr = "thank_text_list1";
        }else if(2 == num){
            textList = thankTextList2;
            keyStr = "thank_text_list2";
        }else if(3 == num){
            textList = thankTextList3;
            keyStr = "thank_text_list3";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyStr, CommonUtils.joinStrings(textList,"\n"));
        editor.commit();
    }


    /**
     * Only the flag is saved here; the sounds change on the next refreshSoundSettings call.
     */
    public void setSoundCloseAutoEnable(boolean autoEnable) {
        this.soundCloseAutoEnable = autoEnable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound_close_auto_enable", autoEnable);
        editor.commit();
    }

    /**
     * Both hours are saved in one commit. refreshSoundSettings treats time1 as the start and time2
     * as the end, and treats time1 greater than time2 as a window across midnight.
     */
    public void setSoundCloseTime(int time1,int time2) {
        this.soundCloseTime1 = time1;
        this.soundCloseTime2 = time2;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sound_close_time1", time1);
        editor.putInt("sound_close_time2", time2);
        editor.commit();
    }
    public void setSoundHbComingEnable(boolean enable) {
        this.soundHbComingEnable = enable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound_hb_coming_enable", enable);
        editor.commit();
    }
    public void setSoundHbGrabbedEnable(boolean enable) {
        this.soundHbGrabbedEnable = enable;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sound_hb_grabbed_enable", enable);
        editor.commit();
    }

    //自动静音时段内关闭声音，否则读取保存的声音设置
    public void refreshSoundSettings() {
        // In auto mode the outcome is written through the setters, so it also overwrites the saved
        // sound keys. Otherwise both fields are reloaded from prefs, with coming defaulting to
        // true and grabbed to false.
        if(soundCloseAutoEnable){
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The outer test passes when the hour lies outside time1 up to time2 taken as a plain
            // range. The inner test passes when the range does not wrap, or when the hour falls in
            // the daytime gap of a wrapped range. With 22 and 7, hour 10 passes both and keeps
            // sound on, while hours 23 and 3 pass the outer test, fail the inner one, and are
            // muted. With equal hours no hour is muted.
            if(soundCloseTime1 > hour || hour >= soundCloseTime2){
                if(soundCloseTime2 >= soundCloseTime1 || hour < soundCloseTime1 && hour >= soundCloseTime2){
                    // Only the coming sound is turned on; the grabbed sound keeps whatever value
                    // it had.
                    setSoundHbComingEnable(true);
                    return;
                }
            }
            // Reached for every hour inside the window; both sounds are switched off and saved.
            setSoundHbComingEnable(false);
            setSoundHbGrabbedEnable(false);
        }else{
            soundHbComingEnable = prefs.getBoolean("sound_hb_coming_enable", true);
            soundHbGrabbedEnable = prefs.getBoolean("sound_hb_grabbed_enable", false);
        }
    }


    /**
     * Type, fee and trade number are saved together; the getters below default to 0, 0 and null.
     */
    public void saveLastActivate(int vipType,float tradeFee,String outTradeNo) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_activate_vip_type", vipType);
        editor.putFloat("last_activate_trade_fee", tradeFee);
        editor.putString("last_activate_out_trade_no", outTradeNo);
        editor.commit();
    }

    public int getLastActivateVipType() {
        return prefs.getInt("last_activate_vip_type", 0);
    }
    public float getLastActivateTradeFee() {
        return prefs.getFloat("last_activate_trade_fee", 0);
    }
    public String getLastActivateOutTradeNo() {
        return prefs.getString("last_activate_out_trade_no", null);
    }


    /**
     * -1 means no trial amount has been saved.
     */
    public int getHbTrialAmount() {
        return prefs.getInt("hb_trial_amount", -1);
    }
    public void setHbTrialAmount(int trialAmount) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hb_trial_amount", trialAmount);
        editor.commit();
    }


    public void setAlipayWxpayAccount(String account) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("alipay_wxpay_account_when_activate", account);
        editor.commit();
    }
    public void setQueryWxpayResultCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("query_alipay_wxpay_result_count", count);
        editor.commit();
    }

    public void setFeedbackEmail(String email) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("feedback_email", email);
        editor.commit();
    }

    public void setFeedbackGroup(String group) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("feedback_group", group);
        editor.commit();
    }

    public void setFeedbackWorktime(String worktime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("feedback_worktime", worktime);
        editor.commit();
    }

    public String getAlipayWxpayAccount() {
        return prefs.getString("alipay_wxpay_account_when_activate", null);
    }

    public int getQueryWxpayResultCount() {
        return prefs.getInt("query_alipay_wxpay_result_count", 0);
    }

    public String getFeedbackEmail() {
        return prefs.getString("feedback_email", null);
    }

    public String getFeedbackGroup() {
        return prefs.getString("feedback_group", null);
    }

    public String getFeedbackWorktime() {
        return prefs.getString("feedback_worktime", null);
    }


    /**
     * Both payment figures default to 0 when nothing is saved.
     */
    public float getPaymentReward() {
        return prefs.getFloat("payment_reward", 0);
    }
    public float getPaymentTotal() {
        return prefs.getFloat("payment_total", 0);
    }
    /**
     * Adds to the saved sum and writes the result twice: to prefs as a float, and to the
     * properties file with at most two decimals. For example, 1.5 saved plus 0.25 writes 1.75 and
     * the string "1.75".
     */
    public void addPaymentReward(float reward) {
        float paymentReward = getPaymentReward() + reward;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("payment_reward", paymentReward);
        editor.commit();
        PropUtils.writeProp("payment_reward", formatTrimmed2(paymentReward));
    }
    public void addPaymentTotal(float payment) {
        float paymentTotal = getPaymentTotal() + payment;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("payment_total", paymentTotal);
        editor.commit();
        PropUtils.writeProp("payment_total", formatTrimmed2(paymentTotal));
    }

    /**
     * Writes the id and first password to prefs and, as strings, to the properties file, then
     * calls refreshApp. The saved second password is left unchanged; the overload below writes all
     * three values.
     */
    public void saveActivation(String newDeviceId, int pwdFirst) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_id", newDeviceId);
        editor.putInt("password_first", pwdFirst);
        editor.commit();
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", newDeviceId);
        hashMap.put("password_first", pwdFirst + "");
        PropUtils.writeProps(hashMap);
        APP.getInstance().refreshApp();
    }

    public void saveActivation(String newDeviceId, int pwdFirst, int pwdSecond) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_id", newDeviceId);
        editor.putInt("password_first", pwdFirst);
        editor.putInt("password_second", pwdSecond);
        editor.commit();
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", newDeviceId);
        hashMap.put("password_first", pwdFirst + "");
        hashMap.put("password_second", pwdSecond + "");
        PropUtils.writeProps(hashMap);
        APP.getInstance().refreshApp();
    }


    /**
     * -1 means absent. On the first run only, the current time is saved, the share_app_download
     * drawable is copied to an image file, and a media scan is broadcast for that file if the copy
     * succeeded. Later runs just read the saved time.
     */
    public void checkFirstRun() {
        appFirstRunTime = prefs.getLong("app_first_run_time", -1L);
        if(-1L == appFirstRunTime){
            appFirstRunTime = System.currentTimeMillis();
            prefs.edit().putLong("app_first_run_time", appFirstRunTime).commit();

            String downloadPicName = "下载教程.jpg";
            // The file location comes from AppInfo.createImageFile; the broadcast is sent only
            // when saveDrawableToFile reports success.
            File picFile = AppInfo.createImageFile(downloadPicName);
            if(SystemUtils.saveDrawableToFile(appContext,R.drawable.share_app_download,picFile)){
                APP.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
            }
        }
    }

    //从prefs读取全部设置，未激活时关闭相关功能
    public void loadSettings() {
        // The three activation values are read unconditionally, with "" and -1 as the markers for
        // missing values.
        deviceId = prefs.getString("device_id", "");
        passwordFirst = prefs.getInt("password_first", -1);
        passwordSecond = prefs.getInt("password_second", -1);
        // Locked state: the first slot is inactive and the trial has not expired. The features
        // here then read as off or 0 without touching their saved values, so a later load in an
        // unlocked state restores them.
        if(!APP.getInstance().isFirstSlotActive() && !APP.getInstance().isTrialExpired()){
            mainWxEnable = false;
            wxQljrMode = 0;
            qqQlMode = 0;
            mainQqEnable = false;
            keyBlackEnable = false;
            chattingWxEnable = false;
            chattingQqEnable = false;
            grabSelfHbEnable = false;
            thankMainWxEnable = false;
            thankMainQqEnable = false;
        }else{
            mainWxEnable = prefs.getBoolean("qhb_main_wx_enable", true);
            // When AppConfig.wechatVersionCode is below AppConfig.wxQlVersionCode, a code of at
            // most 1000 or at least 1860 defaults to 0 and anything between defaults to 1;
            // otherwise the default is 1. A saved value always overrides the default. For example,
            // codes 1500 and 2000 default to 1, while 1900 and 2000 default to 0.
            if(AppConfig.wechatVersionCode < AppConfig.wxQlVersionCode){
                int versionCode = AppConfig.wechatVersionCode;
                if(versionCode <= 1000 || versionCode >= 1860){
                    wxQljrMode = prefs.getInt("wx_hb_qljr_mode", 0);
                }else{
                    wxQljrMode = prefs.getInt("wx_hb_qljr_mode", 1);
                }
            }else{
                wxQljrMode = prefs.getInt("wx_hb_qljr_mode", 1);
            }
            qqQlMode = prefs.getInt("qq_hb_ql_mode", 0);
            mainQqEnable = prefs.getBoolean("qhb_main_qq_enable", true);
            keyBlackEnable = prefs.getBoolean("qhb_key_black_enable", true);
            chattingWxEnable = prefs.getBoolean("chatting_qhb_wx_enable", true);
            chattingQqEnable = prefs.getBoolean("chatting_qhb_qq_enable", true);
            grabSelfHbEnable = prefs.getBoolean("grab_self_hb_enable", true);
            thankMainWxEnable = prefs.getBoolean("thank_main_wx_enbale", true);
            thankMainQqEnable = prefs.getBoolean("thank_main_qq_enbale", true);
        }
        thankDelayMsecond1 = prefs.getInt("thank_delay_msecond1", 2000);
        thankDelayMsecond2 = prefs.getInt("thank_delay_msecond2", 3000);
        thankExpressionEnable = prefs.getBoolean("thank_expression_enable", false);
        thankExpressionProbability = prefs.getInt("thank_expression_probability", 30);
        thankRangeMoney1 = prefs.getFloat("thank_range_money1", 0.3f);
        thankRangeMoney2 = prefs.getFloat("thank_range_money2", 3.0f);
        thankRangeMoneyEnable1 = prefs.getBoolean("thank_range_money_enable1", true);
        thankRangeMoneyEnable2 = prefs.getBoolean("thank_range_money_enable2", true);
        thankRangeMoneyEnable3 = prefs.getBoolean("thank_range_money_enable3", true);
        thankProbability1 = prefs.getInt("thank_probability1", 100);
        thankProbability2 = prefs.getInt("thank_probability2", 100);
        thankProbability3 = prefs.getInt("thank_probability3", 100);
        thankAtPeopleEnable1 = prefs.getBoolean("thank_at_people_enable1", false);
        thankAtPeopleEnable2 = prefs.getBoolean("thank_at_people_enable2", false);
        thankAtPeopleEnable3 = prefs.getBoolean("thank_at_people_enable3", false);
        thankHbMoneyEnable1 = prefs.getBoolean("thank_hb_money_enable1", false);
        thankHbMoneyEnable2 = prefs.getBoolean("thank_hb_money_enable2", false);
        thankHbMoneyEnable3 = prefs.getBoolean("thank_hb_money_enable3", false);
        thankTextEnable1 = prefs.getBoolean("thank_text_enable1", true);
        thankTextEnable2 = prefs.getBoolean("thank_text_enable2", true);
        thankTextEnable3 = prefs.getBoolean("thank_text_enable3", true);
        // Missing lists fall back to DefaultTexts. Strings are split on the same newline that
        // saveThankTextList joins with.
        thankTextList1 = CommonUtils.splitToList(prefs.getString("thank_text_list1", DefaultTexts.getThankText(1)), "\n");
        thankTextList2 = CommonUtils.splitToList(prefs.getString("thank_text_list2", DefaultTexts.getThankText(2)), "\n");
        thankTextList3 = CommonUtils.splitToList(prefs.getString("thank_text_list3", DefaultTexts.getThankText(3)), "\n");
        soundCloseAutoEnable = prefs.getBoolean("sound_close_auto_enable", false);
        soundCloseTime1 = prefs.getInt("sound_close_time1", 22);
        soundCloseTime2 = prefs.getInt("sound_close_time2", 7);
        // Must run after the three sound fields above are loaded, since it reads the auto flag and
        // both hours.
        refreshSoundSettings();
        // Same locked-state pattern as the first-slot block, but keyed on the second slot; these
        // values read as off or 0 without their saved values changing.
        if(!APP.getInstance().isSecondSlotActive() && !APP.getInstance().isTrialExpired()){
            qhbSpeedWxEnable = false;
            qhbSpeedQqEnable = false;
            qhbDelayWxMsecondOne = 0;
            qhbDelayWxMsecondTwo = 0;
            qhbDelayQqMsecondOne = 0;
            qhbDelayQqMsecondTwo = 0;
            hbDetailStopWxEnable = false;
            hbDetailStopQqEnable = false;
            keyChineseEnable = false;
            keyDigitEnable = false;
            keyWhiteEnable = false;
        }else{
            qhbSpeedWxEnable = prefs.getBoolean("qhb_speed_wx_enable", true);
            qhbSpeedQqEnable = prefs.getBoolean("qhb_speed_qq_enable", true);
            qhbDelayWxMsecondOne = prefs.getInt("qhb_delay_wx_msecond_one", 0);
            qhbDelayWxMsecondTwo = prefs.getInt("qhb_delay_wx_msecond_two", 0);
            qhbDelayQqMsecondOne = prefs.getInt("qhb_delay_qq_msecond_one", 0);
            qhbDelayQqMsecondTwo = prefs.getInt("qhb_delay_qq_msecond_two", 0);
            hbDetailStopWxEnable = prefs.getBoolean("hb_detail_stop_wx_enable", false);
            hbDetailStopQqEnable = prefs.getBoolean("hb_detail_stop_qq_enable", false);
            keyChineseEnable = prefs.getBoolean("qhb_key_chinese_enable", false);
            keyDigitEnable = prefs.getBoolean("qhb_key_digit_enable", false);
            keyWhiteEnable = prefs.getBoolean("qhb_key_white_enable", false);
        }
        keyBlackText = prefs.getString("qhb_key_black_text", DefaultTexts.getKeyBlackText());
        keyWhiteText = prefs.getString("qhb_key_white_text", DefaultTexts.getKeyWhiteText());
        // The master switch is derived only after both main switches are loaded. When refreshing
        // is set, this step is skipped and the in-memory master switch is kept.
        if(!refreshing){
            if(!mainWxEnable && !mainQqEnable){
                setQhbEnabled(false);
            }else{
                setQhbEnabled(true);
            }
        }
        refreshing = false;
        // Listeners are notified only after every field, including the master switch, has been
        // set.
        APP.getInstance().notifyListeners();
    }

    public void setAppUpdateIgnoreVersion(String appUpdateIgnoreVersion) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("app_update_ignore_version_name", appUpdateIgnoreVersion);
        editor.commit();
    }
    public String getAppUpdateIgnoreVersion() {
        return prefs.getString("app_update_ignore_version_name", null);
    }

    /**
     * Due once a full day has passed since the saved check, or when the clock reads earlier than
     * the saved time. With no saved time, the default of 0 makes it due immediately.
     */
    public boolean isAppUpdateCheckDue() {
        long appUpdateCheckDueTime = (System.currentTimeMillis() - prefs.getLong("ctm_app_update_check", 0L))/1000/3600/24;
        return appUpdateCheckDueTime < 0 || appUpdateCheckDueTime >= 1;
    }
    public void saveAppUpdateCheckTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_app_update_check", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Same pattern as the update check, with a 35-day gap.
     */
    public boolean isSetMoreDue() {
        long setMoreDueTime = (System.currentTimeMillis() - prefs.getLong("ctm_set_more_clicked", 0L))/1000/3600/24;
        return setMoreDueTime < 0 || setMoreDueTime >= 35;
    }
    public void saveSetMoreClicked() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_set_more_clicked", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Same pattern, with a 30-day gap since the help was last clicked.
     */
    public boolean isHelpDue() {
        long helpDueTime = (System.currentTimeMillis() - prefs.getLong("ctm_help_clicked", 0L))/1000/3600/24;
        return helpDueTime < 0 || helpDueTime >= 30;
    }
    public void saveHelpClicked() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_help_clicked", System.currentTimeMillis());
        editor.commit();
    }


    /**
     * Writes the same key as saveLastActivate without touching the type or fee.
     */
    public void setLastActivateOutTradeNo(String outTradeNo) {
        prefs.edit().putString("last_activate_out_trade_no", outTradeNo).commit();
    }
    public String getAllActivateOutTradeNo() {
        return prefs.getString("all_activate_out_trade_no", "");
    }
    /**
     * Appends to a comma-separated history: saved "A" plus "B" gives "A,B", and an empty history
     * stores just the new value. The combined string goes to both prefs and the properties file;
     * duplicates are kept.
     */
    public void saveActivateOutTradeNo(String outTradeNo){
        String outTradeNoAll = getAllActivateOutTradeNo();
        if (!TextUtils.isEmpty(outTradeNoAll)) {
            outTradeNo = outTradeNoAll + "," + outTradeNo;
        }
        prefs.edit().putString("all_activate_out_trade_no", outTradeNo).commit();
        PropUtils.writeProp("all_activate_out_trade_no", outTradeNo);
    }

    /**
     * Returns 0, 1 or 2. If no time is saved, the call only records the current time and returns
     * 0. After that, an expired trial gives 0; first slot active with second inactive gives 2
     * after at least 10 days; first slot inactive gives 1 after at least one day; anything else,
     * including both slots active, gives 0. For example, first slot inactive with a time saved 30
     * hours ago gives 1.
     */
    public int getCanActivateStatus(){
        long lastCanActivateShowTime = prefs.getLong("ctm_last_can_activate_show", 0L);
        if(0L == lastCanActivateShowTime){
            saveCanActivateShowTime();
        }else{
            long canActivateDueTime = (System.currentTimeMillis() - lastCanActivateShowTime) / 1000 / 3600 / 24;
            // The saved time is not updated on any path below; only saveCanActivateShowTime
            // restarts the count.
            if( APP.getInstance().isTrialExpired()){
                return 0;
            }else if(APP.getInstance().isFirstSlotActive() && !APP.getInstance().isSecondSlotActive()){
                return canActivateDueTime >= 10 ? 2 : 0;
            }else if(!APP.getInstance().isFirstSlotActive()){
                return canActivateDueTime >= 1 ? 1 : 0;
            }
        }
        return 0;
    }
    public void saveCanActivateShowTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_last_can_activate_show", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Same pattern, with a 25-day gap since the last successful share.
     */
    public boolean isShareDue() {
        long shareDueTime = (System.currentTimeMillis() - prefs.getLong("ctm_share_success", 0))/1000/3600/24;
        return shareDueTime < 0 || shareDueTime >= 25;
    }
    public void saveShareSuccess() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_share_success", System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Returns the string formatted in saveCancelVipTime, or null.
     */
    public String getLastCancelVipTime(){
        String lastCancelVipTime = prefs.getString("last_cancel_vip_time", null);
        return lastCancelVipTime;
    }

    /**
     * Putting null into a SharedPreferences editor removes the key.
     */
    public void clearCancelVipTime(){
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_cancel_vip_time", null);
        editor.commit();
    }



    /**
     * Joins model, the first four characters of Build.SERIAL, the first three of ANDROID_ID, the
     * version name, payTradeTitlePrefix from its third character, the channel prefix and today's
     * date, with underscores between them. Shorter serial or id values are used whole. The date
     * must stay last and the model first: several methods parse the text after the final
     * underscore, and calcCurrentScore checks that the id starts with Build.MODEL.
     */
    public String generateDeviceId(){
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String body = Build.SERIAL;
        if(!TextUtils.isEmpty(body)&& body.length()>4){
            body = body.substring(0,4);
        }
        String bdy = androidId;
        if(!TextUtils.isEmpty(bdy)&& bdy.length()>3){
            bdy = bdy.substring(0,3);
        }
        String deviceId = Build.MODEL + "_"+body+"_"+bdy+"_"+SystemUtils.getVersionName(appContext)+"_"+ AppConfig.payTradeTitlePrefix.substring(2)+"_"+ AppInfo.getChannelPrefix(appContext)+"_" + dateFormat.format(new Date());
        return deviceId;
    }
    /**
     * Shared pattern for the date suffix of device ids; it parses and formats in the default time
     * zone.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    //返回保存的设备号，不存在、日期无法解析或已过期时生成新的
    public String getValidDeviceId() {
        // An id generated here is returned without being written to prefs.
        String savedDeviceId = prefs.getString("device_id", null);
        if(savedDeviceId == null){
            savedDeviceId = generateDeviceId();
        }else{
            try {
                // Takes the text after the last underscore, or the whole id if there is none.
                // DateFormat.parse(String) may stop before the end of the text, so trailing
                // characters after a valid date are ignored.
                Date date = dateFormat.parse(savedDeviceId.substring(savedDeviceId.lastIndexOf("_") + 1));
                // The +1 makes an id from this second count as one second old. For example,
                // expireDays of 30 allows up to 2,592,000 seconds; an id dated in the future gives
                // a negative value, which also produces a new id.
                long usedSeconds = (System.currentTimeMillis() - date.getTime()) / 1000 + 1;
                if(usedSeconds < 0 || usedSeconds > AppConfig.expireDays * 24 * 3600){
                    savedDeviceId = generateDeviceId();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                savedDeviceId = generateDeviceId();
            }
        }
        return savedDeviceId;
    }


    /**
     * Loads the totals, clears the day slots that the elapsed days have made stale, then reads
     * today, yesterday and the week from the slots. It must run before recordHb, because recordHb
     * adds to the in-memory today figures and writes them into today's slot.
     */
    public void initHbDetail() {
        hbAmountAllNc = prefs.getInt("hb_amount_all_nc", 0);
        hbMoneyAllNc = prefs.getFloat("hb_money_all_nc", 0);
        wxHbAmountAll = prefs.getInt("wx_hb_amount_all", 0);
        wxHbMoneyAll = prefs.getFloat("wx_hb_money_all", 0);
        qqHbAmountAll = prefs.getInt("qq_hb_amount_all", 0);
        qqHbMoneyAll = prefs.getFloat("qq_hb_money_all", 0);
        wxHbMoneyMax = prefs.getFloat("wx_hb_money_max", 0);
        wxHbMoneyMin = prefs.getFloat("wx_hb_money_min", 0);
        qqHbMoneyMax = prefs.getFloat("qq_hb_money_max", 0);
        qqHbMoneyMin = prefs.getFloat("qq_hb_money_min", 0);

        SharedPreferences.Editor editor = prefs.edit();
        // If no clear time exists yet, the current time is recorded as one; it is committed
        // together with the slot writes below.
        lastClearHbDetailTime = prefs.getLong("ctm_last_clear_hb_detail", 0L);
        if(0L == lastClearHbDetailTime){
            lastClearHbDetailTime = System.currentTimeMillis();
            editor.putLong("ctm_last_clear_hb_detail", lastClearHbDetailTime);
        }


        long currentTime = System.currentTimeMillis();
        // Defaults to now, so the very first init clears no slots.
        long lastInitTime = prefs.getLong("ctm_last_init_hb_detail", currentTime);

        // Day numbers count whole local days since the epoch using the raw offset, which ignores
        // daylight saving. A slot is the day number mod 7, so each weekday reuses one slot.
        int tzOffset = TimeZone.getDefault().getRawOffset();
        int dayCurInit = (int)((currentTime + tzOffset)/1000/3600/24);//distance to THU
        int dayLastInit = (int)((lastInitTime + tzOffset)/1000/3600/24);//distance to THU
        LogUtils.log("","xzh.datetime.initHbDetail...dayCurInit:"+dayCurInit+" dayLastInit:"+dayLastInit);
        // Clears one slot per elapsed day, starting with today and going back, and stops at seven
        // so a long gap clears every slot once. For example, last init on day 100 and now day 103
        // clears slots 5, 4 and 3, leaving slot 2 with day 100's data inside the week. A negative
        // gap, from a clock set back, clears nothing.
        int numOfZero = dayCurInit-dayLastInit;
        for(int i=0;i<numOfZero;i++){
            if(i == 7){
                break;
            }
            int tag = (dayCurInit-i)%7;
            LogUtils.log("","xzh.datetime.initHbDetail...i:"+i+" tag:"+tag);
            editor.putInt("wx_hb_amount_" + tag, 0);
            editor.putFloat("wx_hb_money_" + tag, 0);
            editor.putInt("qq_hb_amount_" + tag, 0);
            editor.putFloat("qq_hb_money_" + tag, 0);
        }
        // The new init time goes into the same commit as the cleared slots.
        editor.putLong("ctm_last_init_hb_detail", currentTime); //last_init_time
        editor.commit();

        int dayTag0 = dayCurInit%7;
        wxHbAmountToday = prefs.getInt("wx_hb_amount_" + dayTag0, 0);
        wxHbMoneyToday = prefs.getFloat("wx_hb_money_" + dayTag0, 0);
        qqHbAmountToday = prefs.getInt("qq_hb_amount_" + dayTag0, 0);
        qqHbMoneyToday = prefs.getFloat("qq_hb_money_" + dayTag0, 0);

        // Yesterday's slot; day numbers after the epoch keep this remainder non-negative.
        int dayTag1 = (dayCurInit-1)%7;
        wxHbAmountYesterday = prefs.getInt("wx_hb_amount_" + dayTag1, 0);
        wxHbMoneyYesterday = prefs.getFloat("wx_hb_money_" + dayTag1, 0);
        qqHbAmountYesterday = prefs.getInt("qq_hb_amount_" + dayTag1, 0);
        qqHbMoneyYesterday = prefs.getFloat("qq_hb_money_" + dayTag1, 0);

        wxHbAmountWeek = 0;
        wxHbMoneyWeek = 0;
        qqHbAmountWeek = 0;
        qqHbMoneyWeek = 0;
        // The week is the sum of all seven slots, meaning today plus the six days before it.
        for(int i=0;i<7;i++){
            int tag = (dayCurInit-i)%7;
            wxHbAmountWeek += prefs.getInt("wx_hb_amount_" + tag, 0);
            wxHbMoneyWeek += prefs.getFloat("wx_hb_money_" + tag, 0);
            qqHbAmountWeek += prefs.getInt("qq_hb_amount_" + tag, 0);
            qqHbMoneyWeek += prefs.getFloat("qq_hb_money_" + tag, 0);
        }
    }

    /**
     * Resets every per-platform figure and all seven day slots in memory and in prefs.
     * hbAmountAllNc, hbMoneyAllNc and the properties file are left alone, so the trial and reward
     * checks built on them carry on.
     */
    public void clearHbDetail() {
        lastClearHbDetailTime = System.currentTimeMillis();
        wxHbAmountToday = 0;
        wxHbAmountYesterday = 0;
        wxHbAmountWeek = 0;
        wxHbAmountAll = 0;
        wxHbMoneyToday = 0;
        wxHbMoneyYesterday = 0;
        wxHbMoneyWeek = 0;
        wxHbMoneyAll = 0;
        wxHbMoneyMax = 0;
        wxHbMoneyMin = 0;
        qqHbAmountToday = 0;
        qqHbAmountYesterday = 0;
        qqHbAmountWeek = 0;
        qqHbAmountAll = 0;
        qqHbMoneyToday = 0;
        qqHbMoneyYesterday = 0;
        qqHbMoneyWeek = 0;
        qqHbMoneyAll = 0;
        qqHbMoneyMax = 0;
        qqHbMoneyMin = 0;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("ctm_last_clear_hb_detail", lastClearHbDetailTime);
        for(int i=0;i<7;i++){
            editor.putInt("wx_hb_amount_" + i, 0);
            editor.putFloat("wx_hb_money_" + i, 0);
            editor.putInt("qq_hb_amount_" + i, 0);
            editor.putFloat("qq_hb_money_" + i, 0);
        }
        editor.putInt("wx_hb_amount_all", wxHbAmountAll);
        editor.putFloat("wx_hb_money_all", wxHbMoneyAll);
        editor.putFloat("wx_hb_money_max", wxHbMoneyMax);
        editor.putFloat("wx_hb_money_min", wxHbMoneyMin);
        editor.putInt("qq_hb_amount_all", qqHbAmountAll);
        editor.putFloat("qq_hb_money_all", qqHbMoneyAll);
        editor.putFloat("qq_hb_money_max", qqHbMoneyMax);
        editor.putFloat("qq_hb_money_min", qqHbMoneyMin);
        editor.commit();
    }



    /**
     * Adds one item of the given money to the Nc totals and to the chosen platform's today, week
     * and All figures, updates Max and Min, and commits. Yesterday figures are not touched.
     */
    public void recordHb(boolean isQQ,float money) {

        hbAmountAllNc += 1;
        hbMoneyAllNc += money;

        if(isQQ){
            qqHbAmountToday += 1;
            qqHbAmountWeek += 1;
            qqHbAmountAll += 1;
            qqHbMoneyToday += money;
            qqHbMoneyWeek += money;
            qqHbMoneyAll += money;
            qqHbMoneyMax = Math.max(qqHbMoneyMax,money);
            if(0 == qqHbMoneyMin){
                qqHbMoneyMin = money;
            }else{
                qqHbMoneyMin = Math.min(qqHbMoneyMin,money);
            }
        }else{
            wxHbAmountToday += 1;
            wxHbAmountWeek += 1;
            wxHbAmountAll += 1;
            wxHbMoneyToday += money;
            wxHbMoneyWeek += money;
            wxHbMoneyAll += money;
            wxHbMoneyMax = Math.max(wxHbMoneyMax,money);
            if(0 == wxHbMoneyMin){
                wxHbMoneyMin = money;
            }else{
                wxHbMoneyMin = Math.min(wxHbMoneyMin,money);
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("hb_amount_all_nc", hbAmountAllNc);
        editor.putFloat("hb_money_all_nc", hbMoneyAllNc);

        // Today's slot, computed the same way as dayCurInit mod 7 in initHbDetail.
        int dayTag0 = (int)(((System.currentTimeMillis() + TimeZone.getDefault().getRawOffset())/1000/3600/24)%7);

        if(isQQ){
            editor.putInt("qq_hb_amount_"+dayTag0,qqHbAmountToday);
            editor.putFloat("qq_hb_money_"+dayTag0,qqHbMoneyToday);
            editor.putInt("qq_hb_amount_all",qqHbAmountAll);
            editor.putFloat("qq_hb_money_all",qqHbMoneyAll);
            editor.putFloat("qq_hb_money_max",qqHbMoneyMax);
            editor.putFloat("qq_hb_money_min",qqHbMoneyMin);
        }else{
            editor.putInt("wx_hb_amount_"+dayTag0,wxHbAmountToday);
            editor.putFloat("wx_hb_money_"+dayTag0,wxHbMoneyToday);
            editor.putInt("wx_hb_amount_all",wxHbAmountAll);
            editor.putFloat("wx_hb_money_all",wxHbMoneyAll);
            editor.putFloat("wx_hb_money_max",wxHbMoneyMax);
            editor.putFloat("wx_hb_money_min",wxHbMoneyMin);
        }
        editor.commit();

        HashMap hashMap = new HashMap();
        hashMap.put("hb_amount_all_nc",hbAmountAllNc+"");
        hashMap.put("hb_money_all_nc",formatTrimmed2(hbMoneyAllNc));
        PropUtils.writeProps(hashMap);

        // The reward check runs only while the first slot is active.
        if(APP.getInstance().isFirstSlotActive()){
            // Triggers on every 100th item, or when the money total crosses a multiple of 100. For
            // example, 198.5 before and 201.0 after adding 2.5 gives hundreds of 1 and 2, a
            // difference of 1. An amount that jumps two hundreds, such as 150 to 360, gives 2 and
            // does not trigger.
            boolean showReward = hbAmountAllNc % 100 == 0;
            if(!showReward){
                float redPacketHundredNc = (int) (hbMoneyAllNc / 100);
                float redPacketHundredSrc = (int) ((hbMoneyAllNc-money) / 100);
                showReward = redPacketHundredNc - redPacketHundredSrc == 1;

            }

            // The RewardStarter runs on APP's handler after 3500 ms, plus the larger thank delay
            // when the thank switch for that platform is on; with the default delays that is 3500
            // + 3000 = 6500 ms.
            if(showReward && isNeedShowRewardDialog()) {
                int midDelay = 0;
                if((isQQ && isQqThankMainEnable()) || (!isQQ && isWxThankMainEnable())){
                    midDelay = Math.max(thankDelayMsecond1,thankDelayMsecond2);
                }else{
                    midDelay = 0;
                }
                APP.getInstance().getHandler().postDelayed(new RewardStarter(this), 3500+midDelay);
            }
        }

        // Applies only when trialAmount is positive and the first slot is inactive. Once the count
        // reaches the limit, every further item reopens the trial-over screen and rewrites the
        // timestamp that syncDataPropAndPrefs reads.
        if(AppConfig.trialAmount > 0 && hbAmountAllNc >= AppConfig.trialAmount && !APP.getInstance().isFirstSlotActive()){
            showTrialOverActivity();
            PropUtils.writeProp("ctm_trial_over_for_hb_amount",System.currentTimeMillis()+"");
        }
    }

    /**
     * Removes every key, including the first-run time and activation. The in-memory fields keep
     * their values until the next load.
     */
    public void clearAllPrefs() {
        prefs.edit().clear().commit();
    }

    public void saveCancelVipTime() {
        SharedPreferences.Editor editor = prefs.edit();
        // Stored as a formatted string in the default time zone and returned as-is by
        // getLastCancelVipTime.
        editor.putString("last_cancel_vip_time", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis())));
        editor.commit();
    }


    /**
     * Requires at least 240 hours since the last reward success and at least 5 hours since the
     * last show, with a negative gap counting as passed. When expireDays is positive it also
     * requires at least 2 days left: usedDays counts the id's own day as day 1, so with expireDays
     * 30 and an id dated 10 days ago, usedDays is 11 and 19 days remain. If the date cannot be
     * read, the exception is printed and that requirement is skipped.
     */
    private boolean isNeedShowRewardDialog() {
        boolean needShow = true;
        long currentTimeMillis = System.currentTimeMillis();
        long led_succ = (currentTimeMillis - prefs.getLong("ctm_last_reward_success", 0L)) / 1000/ 3600;
        long led_show = (currentTimeMillis - prefs.getLong("ctm_last_reward_show", 0L)) / 1000/ 3600;
        if (AppConfig.expireDays > 0) {
            try {
                String date = deviceId.substring(deviceId.lastIndexOf("_") + 1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Date dt = sdf.parse(date);
                int usedDays = (int)((new Date().getTime() - dt.getTime()) / 1000 / 3600 / 24L);
                usedDays += 1;
                LogUtils.log("","isNeedShowRewardDialog...expire_days-usedDays:"+AppConfig.expireDays+"-"+usedDays+"="+(AppConfig.expireDays-usedDays));
                needShow = AppConfig.expireDays-usedDays >= 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return needShow && ((led_succ < 0 || led_succ >= 240) && (led_show < 0 || led_show >= 5));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
     * context. The extra gives QhbActivity a key and value to read, and refreshApp runs
     * afterwards.
     */
    public void showTrialOverActivity() {
        Intent intent = new Intent(appContext,QhbActivity.class);
        intent.putExtra("intent_key","intent_value_trial_over");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);
        APP.getInstance().refreshApp();
    }


    //同步prop记录到prefs，或同步prefs记录到prop
    public void syncDataPropAndPrefs(){
        // The device id decides the direction of the sync. An id in the file but not in prefs
        // copies the file into prefs; an id in prefs but not in the file writes the prefs values
        // to the file; an id in both changes nothing. With no id anywhere, only the two Nc
        // counters can be restored.
        String deviceIdPref = prefs.getString("device_id", null);
        String deviceIdProp = PropUtils.readProp("device_id");
        LogUtils.log("","xzh.syncDataPropAndPrefs...deviceIdPref："+deviceIdPref);
        LogUtils.log("","xzh.syncDataPropAndPrefs...deviceIdProp："+deviceIdProp);
        //再从其他地方读入一次
        if(AppConfig.payChannel == Channel.xzh_hblr && TextUtils.isEmpty(deviceIdPref) && TextUtils.isEmpty(deviceIdProp)){
            loadHiddenProperties(false,APP.getInstance());
            deviceIdProp = PropUtils.readProp("device_id");
        }
        if(TextUtils.isEmpty(deviceIdPref) && !TextUtils.isEmpty(deviceIdProp)){
            loadPropsToPrefs();
        }else{
            if(!TextUtils.isEmpty(deviceIdPref) && TextUtils.isEmpty(deviceIdProp)){
                HashMap hashMap = new HashMap();
                hashMap.put("device_id",deviceIdPref);
                hashMap.put("password_first",prefs.getInt("password_first", -1)+"");
                hashMap.put("password_second",prefs.getInt("password_second", -1)+"");
                hashMap.put("payment_total",formatTrimmed2(prefs.getFloat("payment_total", 0)));
                hashMap.put("payment_reward",formatTrimmed2(prefs.getFloat("payment_reward", 0)));
                hashMap.put("all_activate_out_trade_no",prefs.getString("all_activate_out_trade_no", ""));
                hashMap.put("hb_amount_all_nc",prefs.getInt("hb_amount_all_nc", 0)+"");
                hashMap.put("hb_money_all_nc",formatTrimmed2(prefs.getFloat("hb_money_all_nc", 0)));
                PropUtils.writeProps(hashMap);
            }else if(TextUtils.isEmpty(deviceIdPref) && TextUtils.isEmpty(deviceIdProp)){
                Properties defaultProps = PropUtils.loadDefaultProperties();
                String ctmTrialOverStr = defaultProps.getProperty("ctm_trial_over_for_hb_amount");
                if(null == ctmTrialOverStr){
                    LogUtils.log("","prop pref no deviceid 抢红包个数试用中ctmTrialOverStr为null");
                    return;
                }
                // A malformed timestamp makes Long.parseLong throw NumberFormatException, which is
                // not caught here.
                long ctmTrialOverLong = Long.parseLong(ctmTrialOverStr);
                long hourPeriod = (System.currentTimeMillis() - ctmTrialOverLong)/1000/3600;
                LogUtils.log("","prop pref no deviceid 抢红包个数试用结束ctmTrialOverStr非空 hourPeriod:"+hourPeriod);
                // Within 24 hours of the recorded trial-over time, the count and money are
                // restored into prefs, so the next initHbDetail reads the old totals. After 24
                // hours they are left unchanged.
                if(hourPeriod < 24){
                    String hbAmountNcStr = defaultProps.getProperty("hb_amount_all_nc");
                    int hbAmountNcVal = hbAmountNcStr == null ? 0 : Integer.parseInt(hbAmountNcStr);
                    String hbMoneyNcStr = defaultProps.getProperty("hb_money_all_nc");
                    float hbMoneyNcVal = hbMoneyNcStr == null ? 0 : Float.parseFloat(hbMoneyNcStr);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("hb_amount_all_nc", hbAmountNcVal);
                    editor.putFloat("hb_money_all_nc", hbMoneyNcVal);
                    editor.commit();
                }


            }
        }
    }

    /**
     * Copies activation, payment and Nc values from the default properties into prefs in one
     * commit, using -1 for missing passwords and 0 for missing numbers. A missing id or trade
     * history is written as null, which removes that key. Malformed numbers make parseInt or
     * parseFloat throw.
     */
    public void loadPropsToPrefs() {
        Properties defaultProps = PropUtils.loadDefaultProperties();
        if (null == defaultProps) {
            return;
        }
        String deviceIdProp = defaultProps.getProperty("device_id");
        String passwordFirstStr = defaultProps.getProperty("password_first");
        int passwordFirstVal = passwordFirstStr == null ? -1 : Integer.parseInt(passwordFirstStr);
        String passwordSecondStr = defaultProps.getProperty("password_second");
        int passwordSecondVal = passwordSecondStr == null ? -1 : Integer.parseInt(passwordSecondStr);
        String paymentTotalStr = defaultProps.getProperty("payment_total");
        float paymentTotalVal = paymentTotalStr == null ? 0 : Float.parseFloat(paymentTotalStr);
        String paymentRewardStr = defaultProps.getProperty("payment_reward");
        float paymentRewardVal = paymentRewardStr == null ? 0 : Float.parseFloat(paymentRewardStr);
        String hbAmountNcStr = defaultProps.getProperty("hb_amount_all_nc");
        int hbAmountNcVal = hbAmountNcStr == null ? 0 : Integer.parseInt(hbAmountNcStr);
        String hbMoneyNcStr = defaultProps.getProperty("hb_money_all_nc");
        float hbMoneyNcVal = hbMoneyNcStr == null ? 0 : Float.parseFloat(hbMoneyNcStr);
        String allActivateOutTradeNo = defaultProps.getProperty("all_activate_out_trade_no");

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("device_id", deviceIdProp);
        editor.putInt("password_first", passwordFirstVal);
        editor.putInt("password_second", passwordSecondVal);
        editor.putFloat("payment_total", paymentTotalVal);
        editor.putFloat("payment_reward", paymentRewardVal);
        editor.putInt("hb_amount_all_nc", hbAmountNcVal);
        editor.putFloat("hb_money_all_nc", hbMoneyNcVal);
        editor.putString("all_activate_out_trade_no", allActivateOutTradeNo);
        editor.commit();
    }

    /**
     * Calculates the score of a properties file, minus the days passed since the date in its device id.
     */
    private static int calcPropertyScore(String path){
        // A null result from loadProperties leaves the score at 0.
        Properties defaultProps = PropUtils.loadProperties(path);

        // The score stays 0 for an empty device id, a first password that does not match, or a
        // date that cannot be parsed.
        int score = 0;

        if (null != defaultProps) {
            String deviceIdProp = defaultProps.getProperty("device_id");
            if (!TextUtils.isEmpty(deviceIdProp)) {
                try {
                    String passwordFirstStr = defaultProps.getProperty("password_first");
                    String passwordSecondStr = defaultProps.getProperty("password_second");
                    int passwordFirstVal = TextUtils.isEmpty(passwordFirstStr) ? 0 : Integer.parseInt(passwordFirstStr);
                    int passwordSecondVal = TextUtils.isEmpty(passwordSecondStr) ? 0 : Integer.parseInt(passwordSecondStr);

                    // Only a file whose first password equals hashFirst of its own device id gets
                    // any score.
                    if (HashUtils.hashFirst(deviceIdProp) == passwordFirstVal) {
                        // A missing count defaults to 1 so the average can be computed; a stored
                        // count of 0 still lands in the first band because it is below 50.
                        String hbAmountNcStr = defaultProps.getProperty("hb_amount_all_nc", "1");
                        int hbAmountNcVal = Integer.parseInt(hbAmountNcStr);
                        String hbMoneyNcStr = defaultProps.getProperty("hb_money_all_nc", "0");
                        float hbMoneyNcVal = Float.parseFloat(hbMoneyNcStr);
                        float hbAverageVal = hbMoneyNcVal / hbAmountNcVal;
                        // Fewer than 50 items or an average under 2 scores 75, an average from 2
                        // up to 5 scores 65, and 5 or more scores 55; a matching second password
                        // doubles the score. For example, 80 items worth 320 average 4 and score
                        // 65, or 130 with both passwords matching.
                        if (hbAmountNcVal < 50 || hbAverageVal < 2) {
                            score += 75;
                        } else if (hbAverageVal >= 2 && hbAverageVal < 5) {
                            score += 65;
                        } else if (hbAverageVal >= 5) {
                            score += 55;
                        }

                        if (HashUtils.hashSecond(deviceIdProp) == passwordSecondVal) {
                            score *= 2;
                        }

                        int currentScore = score;
                        // Whole days since the id's date are subtracted, so 130 with an id dated
                        // 40 days ago gives 90. An old enough id can fall to zero or below, and
                        // loadHiddenProperties never picks such a file.
                        String date = deviceIdProp.substring(deviceIdProp.lastIndexOf("_") + 1);

                        Calendar calendarA = Calendar.getInstance();
                        calendarA.setTime(new SimpleDateFormat("yyyyMMdd").parse(date));
                        long startTime = calendarA.getTimeInMillis();

                        long endTime = System.currentTimeMillis();

                        long diffDay = (endTime - startTime) / 1000 / 60 / 60 / 24;

                        score = (int) (currentScore - diffDay);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return score;
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        return instance;
    }

    /**
     * Scores the prefs copy like calcPropertyScore, with three differences: the low band starts
     * below 100 items instead of 50, the id must start with the current Build.MODEL, and no days
     * are subtracted. For example, 150 items worth 450 average 3, scoring 65, or 130 when the
     * second password also matches.
     */
    public int calcCurrentScore() {
        String deviceId = prefs.getString("device_id", null);
        int passwordFirst = prefs.getInt("password_first", -1);
        int passwordSecond = prefs.getInt("password_second", -1);
        int score = 0;
        if (null != deviceId && deviceId.startsWith(Build.MODEL)) {
            if (HashUtils.hashFirst(deviceId) == passwordFirst) {
                int hbAmountNcVal = prefs.getInt("hb_amount_all_nc", 1);
                float hbMoneyNcVal = prefs.getFloat("hb_money_all_nc", 0);
                float hbAverageVal = hbMoneyNcVal / hbAmountNcVal;
                if (hbAmountNcVal < 100 || hbAverageVal < 2) {
                    score += 75;
                } else if (hbAverageVal >= 2 && hbAverageVal < 5) {
                    score += 65;
                } else if (hbAverageVal >= 5) {
                    score += 55;
                }

                if (HashUtils.hashSecond(deviceId) == passwordSecond) {
                    score *= 2;
                }
            }
        }
        return score;
    }

    /**
     * Picks the hidden properties file with the highest score and copies it to the app's properties path.
     *
     * @param includeHblr whether the hblr file is also considered
     * @param context
     */
    public static boolean loadHiddenProperties(boolean includeHblr,Context context) {
        // Without mounted external storage the method returns false and reads nothing.
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            String basePath = Environment.getExternalStorageDirectory().getPath();

            String filePath = basePath + context.getString(R.string.hbls_hide_dir) + context.getString(R.string.hbls_properties);
            // Candidates are scored in a fixed order, and a later file replaces the current pick
            // only with a strictly higher score, so a tie keeps the earlier file.
            int hbls_score = calcPropertyScore(filePath);

            String filePath_d = basePath + context.getString(R.string.ddqhb_hide_dir) + context.getString(R.string.ddqhb_properties);
            int ddqhb_score = calcPropertyScore(filePath_d);
            if(ddqhb_score > hbls_score){
                filePath = filePath_d;
                hbls_score = ddqhb_score;
            }
            String filePath_w = basePath + context.getString(R.string.wdqhb_hide_dir) + context.getString(R.string.wdqhb_properties);
            int wdqhb_score = calcPropertyScore(filePath_w);
            if(wdqhb_score > hbls_score){
                filePath = filePath_w;
                hbls_score = wdqhb_score;
            }
            String filePath_k = basePath + context.getString(R.string.kkqhb_hide_dir) + context.getString(R.string.kkqhb_properties);
            int kkqhb_score = calcPropertyScore(filePath_k);
            if(kkqhb_score > hbls_score){
                filePath = filePath_k;
                hbls_score = kkqhb_score;
            }
            String filePath_z = basePath + context.getString(R.string.zzqhb_hide_dir) + context.getString(R.string.zzqhb_properties);
            int zzqhb_score = calcPropertyScore(filePath_z);
            if(zzqhb_score > hbls_score){
                filePath = filePath_z;
                hbls_score = zzqhb_score;
            }
            // The hblr candidate is scored only when includeHblr is true; syncDataPropAndPrefs
            // passes false.
            if(includeHblr){
                String filePath_lr = basePath + context.getString(R.string.hblr_hide_dir) + context.getString(R.string.hblr_properties);
                int hblr_score = calcPropertyScore(filePath_lr);
                if(hblr_score > hbls_score){
                    filePath = filePath_lr;
                    hbls_score = hblr_score;
                }
            }

            // The winning file is copied to PathUtils.getPropertiesPath() only when its score is
            // positive, and true is returned only after that copy.
            if(hbls_score > 0){
                Properties fileProps = PropUtils.loadProperties(filePath);
                if (null != fileProps) {
                    PropUtils.saveProperties(fileProps,PathUtils.getPropertiesPath());
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Both formatters round half-even, the DecimalFormat default, so 0.125f prints as "0.12".
     */
    public static String formatFixed2(float money) {
        return fixedDecimalFormat.format(money);
    }
    public static String formatTrimmed2(float money) {
        return trimmedDecimalFormat.format(money);
    }
    /**
     * Static formatters shared by every caller; the decimal separator follows the default locale.
     */
    private static DecimalFormat trimmedDecimalFormat = new DecimalFormat("0.##"); //assure that result: 0 3 3.14 3.1
    private static DecimalFormat fixedDecimalFormat = new DecimalFormat("0.00"); //assure that result: 0.00 0.30 3.00 3.14 3.10

    /**
     * Converts millisecond bounds to seconds with at most two decimals, smaller value first, with
     * a leading space and the unit suffix after. For example, 1500 and 500 give " 0.5~1.5"
     * followed by the unit, and equal values give a single number.
     */
    public static String formatSecondRange(int min, int max) {
        String secondRangeStr;
        if(min == max) {
            secondRangeStr = " " + formatTrimmed2((float)(Math.min(min,max) / 1000.0)) + " 秒";
        }else {
            secondRangeStr = " " + formatTrimmed2((float)(Math.min(min,max) / 1000.0)) + "~" + formatTrimmed2((float)(Math.max(min,max) / 1000.0)) + " 秒";
        }
        return secondRangeStr;
    }

    /**
     * Picks uniformly among the multiples of 200 ms above the lower bound that do not exceed the
     * upper bound. For example, 1000 and 2000 give stepCount 6 and results 1000, 1200, and so on
     * up to 2000; 1000 and 1100 give stepCount 1 and always 1000; equal inputs return that value.
     */
    public static int randomDelay(int val1,int val2) {
        int minVal = Math.min(val1,val2);
        int maxVal = Math.max(val1,val2);
        int stepMsecond = 200;
        int stepCount = (maxVal - minVal)/stepMsecond + 1;
        int realDelayMsecond = minVal + (new Random()).nextInt(stepCount) * stepMsecond;
        LogUtils.log("","xzhhbls...getRealDelayMsecond="+realDelayMsecond);
        return realDelayMsecond;
    }





}
