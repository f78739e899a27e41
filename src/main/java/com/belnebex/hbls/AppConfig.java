/*
 * Holds global settings as static fields that other classes read and write directly. loadConfig,
 * called from APP.onCreate, first fills payment, analytics, feedback, store and download fields
 * from the resource set that payChannel selects, then overrides several of them with values read
 * from RedPacketManager, whose log tags mark them as server JSON settings kept in prefs. Other
 * fields, such as expireDays and the two version codes, are written later by APP and
 * PackageReceiver.
 */
package com.belnebex.hbls;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.belnebex.hbls.util.CommonUtils;
import com.belnebex.hbls.util.LogUtils;

import java.util.List;

public class AppConfig {

	public static boolean enabled = false;

	public static String hideDir;
	public static String propertiesName;

	public static String feedbackGroup;
	public static String feedbackEmail;
	public static String worktime;

	public static String wxAppId;
	public static String wxMchAccount;
	public static String wxApiKey;

	/**
	 * Per-index integers taken from resources or, once loadConfig finds a stored override, parsed
	 * from newline-separated text.
	 */
	public static int[] profitShare;

	public static String payTradeTitlePrefix;

	public static String baiduStatId;

	public static String reservedText;

	public static int fiveStarCount;
	/**
	 * Default of 75 until APP.refreshApp replaces it with the manager's calcCurrentScore result.
	 */
	public static int expireDays = 75;
	/**
	 * Both stay 0 until APP.refreshVersions or PackageReceiver fill them in.
	 */
	public static int wechatVersionCode = 0;
	public static int qqVersionCode = 0;

	public static List qqSkinFlags;

	public static List appstoreNames;
	public static List downloadUrls;

	/**
	 * Set by loadConfig; a value of 0 or less makes APP.isTrialExpired always return false.
	 */
	public static int trialAmount;

	// force-update dates (yyyyMMdd) that the server configuration sets
	public static int dateW;
	public static int dateQ;

	public static int reservedCountA;
	public static int reservedCountB;

	/**
	 * Declared final, so loadConfig only ever takes the xzc_wdqhb branch, while
	 * formatAlipayAccount still matches ids from the other channels.
	 */
	public static final Channel payChannel = Channel.xzc_wdqhb;

	/**
	 * Needs APP.onCreate to have run, as it reads string resources through APP.getInstance.
	 */
	public static String formatAlipayAccount(String uid) {

		final APP app = APP.getInstance();

		// A uid equal to one of four configured app ids becomes a prefix plus its last five
		// characters, e.g. an id ending in 45678 under the xzc resource becomes xzc45678; any
		// other uid, including null, is returned unchanged.
		if (TextUtils.equals(uid, app.getString(R.string.xzh_alipay_appid))) {
			uid = "xzh" + uid.substring(uid.length() - 5);
		} else if (TextUtils.equals(uid, app.getString(R.string.xzc_alipay_appid))) {
			uid = "xzc" + uid.substring(uid.length() - 5);
		} else if (TextUtils.equals(uid, app.getString(R.string.wf_alipay_appid))) {
			uid = "wf" + uid.substring(uid.length() - 5);
		} else if (TextUtils.equals(uid, app.getString(R.string.cmm_alipay_appid))) {
			uid = "cmm" + uid.substring(uid.length() - 5);
		}

		LogUtils.log("", "PayUtils...alipayAccountWho:" + uid);

		return uid;
	}

	public static int extraCount = 0;
	/**
	 * Integer.MAX_VALUE until loadConfig copies the manager's value.
	 */
	public static int wxQlVersionCode = Integer.MAX_VALUE;

	public static void loadConfig(Context context) {

		final Resources res = context.getResources();

		// Each case fills the same fields from its own resource set; only the xzh_hbls case also
		// sets wxApiKey and wxMchAccount, which otherwise stay null.
		switch (payChannel) {
			case xzh_hbls: {
				profitShare = res.getIntArray(R.array.hbls_profit_share);
				wxAppId = res.getString(R.string.hbls_wx_app_id);
				wxApiKey = res.getString(R.string.hbls_wxpay_api_key);
				wxMchAccount = res.getString(R.string.hbls_wxpay_mch_account);
				baiduStatId = res.getString(R.string.hbls_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.hbls_five_star);
				res.getString(R.string.hbls_qq_app_id);
				hideDir = res.getString(R.string.hbls_hide_dir);
				propertiesName = res.getString(R.string.hbls_properties);
				feedbackEmail = res.getString(R.string.hbls_feedback_email);
				feedbackGroup = res.getString(R.string.hbls_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.hbls_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.hbls_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.hbls_download_url));
				break;
			}
			case xzh_ddqhb: {
				profitShare = res.getIntArray(R.array.ddqhb_profit_share);
				baiduStatId = res.getString(R.string.ddqhb_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.ddqhb_five_star);
				wxAppId = res.getString(R.string.ddqhb_wx_app_id);
				res.getString(R.string.ddqhb_qq_app_id);
				hideDir = res.getString(R.string.ddqhb_hide_dir);
				propertiesName = res.getString(R.string.ddqhb_properties);
				feedbackEmail = res.getString(R.string.ddqhb_feedback_email);
				feedbackGroup = res.getString(R.string.ddqhb_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.ddqhb_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.ddqhb_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.ddqhb_download_url));
				break;
			}
			case xzc_wdqhb: {
				profitShare = res.getIntArray(R.array.wdqhb_profit_share);
				baiduStatId = res.getString(R.string.wdqhb_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.wdqhb_five_star);
				wxAppId = res.getString(R.string.wdqhb_wx_app_id);
				res.getString(R.string.wdqhb_qq_app_id);
				hideDir = res.getString(R.string.wdqhb_hide_dir);
				propertiesName = res.getString(R.string.wdqhb_properties);
				feedbackEmail = res.getString(R.string.wdqhb_feedback_email);
				feedbackGroup = res.getString(R.string.wdqhb_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.wdqhb_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.wdqhb_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.wdqhb_download_url));
				break;
			}
			case wf_kkqhb: {
				profitShare = res.getIntArray(R.array.kkqhb_profit_share);
				baiduStatId = res.getString(R.string.kkqhb_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.kkqhb_five_star);
				wxAppId = res.getString(R.string.kkqhb_wx_app_id);
				res.getString(R.string.kkqhb_qq_app_id);
				hideDir = res.getString(R.string.kkqhb_hide_dir);
				propertiesName = res.getString(R.string.kkqhb_properties);
				feedbackEmail = res.getString(R.string.kkqhb_feedback_email);
				feedbackGroup = res.getString(R.string.kkqhb_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.kkqhb_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.kkqhb_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.kkqhb_download_url));
				break;
			}
			case cmm_zzqhb: {
				profitShare = res.getIntArray(R.array.zzqhb_profit_share);
				baiduStatId = res.getString(R.string.zzqhb_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.zzqhb_five_star);
				wxAppId = res.getString(R.string.zzqhb_wx_app_id);
				res.getString(R.string.zzqhb_qq_app_id);
				hideDir = res.getString(R.string.zzqhb_hide_dir);
				propertiesName = res.getString(R.string.zzqhb_properties);
				feedbackEmail = res.getString(R.string.zzqhb_feedback_email);
				feedbackGroup = res.getString(R.string.zzqhb_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.zzqhb_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.zzqhb_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.zzqhb_download_url));
				break;
			}
			case xzh_hblr: {
				profitShare = res.getIntArray(R.array.hblr_profit_share);
				baiduStatId = res.getString(R.string.hblr_baidu_mobile_stat_id);
				fiveStarCount = res.getInteger(R.integer.hblr_five_star);
				wxAppId = res.getString(R.string.hblr_wx_app_id);
				res.getString(R.string.hblr_qq_app_id);
				hideDir = res.getString(R.string.hblr_hide_dir);
				propertiesName = res.getString(R.string.hblr_properties);
				feedbackEmail = res.getString(R.string.hblr_feedback_email);
				feedbackGroup = res.getString(R.string.hblr_feedback_group);
				payTradeTitlePrefix = res.getString(R.string.hblr_pay_trade_title_pre);
				appstoreNames = CommonUtils.toList(res.getStringArray(R.array.hblr_appstore_name));
				downloadUrls = CommonUtils.toList(res.getStringArray(R.array.hblr_download_url));
				break;
			}
		}

		// override json config
		RedPacketManager manager = RedPacketManager.getInstance();
		// Values stored by the manager override the resource defaults; an empty or null string
		// keeps the value already loaded.
		wxQlVersionCode = manager.getWxQlVersionCode();
		{
			String group = manager.getFeedbackGroup();
			LogUtils.log("", "JsonServerCfg Prefs group:" + group);
			if (!TextUtils.isEmpty(group)) {
				feedbackGroup = group;
			}

			String time = manager.getFeedbackWorktime();
			LogUtils.log("", "JsonServerCfg Prefs worktime:" + time);
			// Unlike the other strings, worktime has no per-channel default, so a missing stored
			// value falls back to the shared feedback_worktime resource.
			AppConfig.worktime = TextUtils.isEmpty(time)
					? res.getString(R.string.feedback_worktime) : time;

			String email = manager.getFeedbackEmail();
			LogUtils.log("", "JsonServerCfg Prefs email:" + email);
			if (!TextUtils.isEmpty(email)) {
				feedbackEmail = email;
			}

			String proportion = manager.getProfitShare();
			LogUtils.log("", "JsonServerCfg Prefs profit_share:" + proportion);
			if (!TextUtils.isEmpty(proportion)) {
				// Each line must be an integer: the text 30, newline, 70 gives the array {30, 70},
				// while a blank or non-numeric line throws NumberFormatException out of loadConfig
				// and so out of APP.onCreate.
				String[] array = proportion.split("\n");
				int len = array.length;
				profitShare = new int[len];
				for (int i = 0; i < len; i++) {
					profitShare[i] = Integer.parseInt(array[i]);
				}
			}

			int trialHbAmount = manager.getHbTrialAmount();
			LogUtils.log("", "JsonServerCfg Prefs hbTrialAmount:" + trialHbAmount);
			// -1 marks no stored value and selects the hb_trial_amount resource; any other value,
			// including 0, is used as is, and 0 turns the trial check off.
			AppConfig.trialAmount = (-1 == trialHbAmount)
					? res.getInteger(R.integer.hb_trial_amount) : trialHbAmount;

			String qqSkin = manager.getQqHbSkinFlag();
			LogUtils.log("", "JsonServerCfg Prefs qq_hb_skin:" + qqSkin);
			if (!TextUtils.isEmpty(qqSkin)) {
				// qqSkinFlags is assigned on both branches, from the stored text split on newlines
				// or from the qq_hb_skin_flag resource.
				qqSkinFlags = CommonUtils.splitToList(qqSkin, "\n");
			} else {
				qqSkinFlags = CommonUtils.toList(res.getStringArray(R.array.qq_hb_skin_flag));
			}

			String appstoreName = manager.getAppstoreName();
			LogUtils.log("", "JsonServerCfg Prefs appstore_name:" + appstoreName);
			// Store names and download URLs are only replaced when a stored value exists;
			// otherwise the channel's resource lists stay.
			if (!TextUtils.isEmpty(appstoreName)) {
				appstoreNames = CommonUtils.splitToList(appstoreName, "\n");
			}

			String downloadUrl = manager.getDownloadUrl();
			LogUtils.log("", "JsonServerCfg Prefs download_url:" + downloadUrl);
			if (!TextUtils.isEmpty(downloadUrl)) {
				downloadUrls = CommonUtils.splitToList(downloadUrl, "\n");
			}

		}
	}

}
