/*
 * Runs once a minute on TIME_TICK and compares each tick with the previous one kept in
 * lastTickTime. While the trial window is open it rechecks it and shows the trial-over screen when
 * it closes without tier 1 active. On a new day it refreshes APP state, clears files and logs
 * analytics; on each hour change it applies the quiet-hour sound settings.
 */
package com.belnebex.hbls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belnebex.hbls.activity.SettingActivity;
import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.CommonUtils;
import com.belnebex.hbls.util.FileUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SignatureUtils;
import com.belnebex.hbls.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class TimeTickReceiver extends BroadcastReceiver {

	final APP app;

	TimeTickReceiver(APP app) {
		this.app = app;
	}

	/**
	 * Starts at construction time, so the first tick compares against the moment of registration.
	 */
	private long lastTickTime = System.currentTimeMillis();

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		if (!Intent.ACTION_TIME_TICK.equals(action)) {
			return;
		}

		// Only checked while the flag is still true, so the trial-over screen is shown on the
		// single tick where the window closes.
		if (app.withinTrialWindow) {
			app.updateTrialWindow();
			if (!app.withinTrialWindow && !app.isFirstSlotActive()) {
				app.manager.showTrialOverActivity();
			}
		}

		// hour of day in the default time zone
		long currentTime = System.currentTimeMillis();
		// Local hour from the epoch: with an 8-hour raw offset, 01:30 UTC gives 1.5 + 8 hours,
		// whole hour 9.
		long currentHour = ((currentTime + TimeZone.getDefault().getRawOffset()) / 1000 / 3600) % 24;
		long lastHour = ((lastTickTime + TimeZone.getDefault().getRawOffset()) / 1000 / 3600) % 24;

		LogUtils.log("", "xzh.datetime..."
				+ "currentHour=" + currentHour
				+ " beforeHour=" + lastHour
				+ " minute period=" + (currentTime - lastTickTime) / 1000 / 60);

		if (currentHour != lastHour && CommonUtils.isNewerDay(currentTime, lastTickTime)) {
			ToastUtils.show("恭喜发财  大吉大利\n"
					+ new SimpleDateFormat("yyyy.MM.dd").format(new Date()));
			app.manager.refreshing = true;
			app.refreshApp();
			FileUtils.clear(null);
			if (app.isFirstSlotActive()) {
				if (app.manager.getWxHbAmountWeek() > 0) {
					AnalyticsUtils.onEventWithLabel(app, "ql_mode", "wx_" + app.manager.getWxQljrMode());
				}
				if (app.manager.getQqHbAmountWeek() > 0) {
					AnalyticsUtils.onEventWithLabel(app, "ql_mode", "qq_" + app.manager.getQqQlMode());
				}
			}
			String localSignature = SignatureUtils.getSignatureMd5(app, app.getPackageName());
			if (!"4a4e4D46cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(localSignature)) {
				AnalyticsUtils.onEventWithLabel(app, "app_pirated", "date");
			}
		}

		// 静音时段
		if (currentHour != lastHour && app.manager.isSoundCloseAutoEnable()) {
			int hour1 = app.manager.getSoundCloseTime1();
			int hour2 = app.manager.getSoundCloseTime2();
			// Covers both a same-day range and one across midnight: with 23 and 7, hour 2 is quiet
			// and hour 12 is not.
			if (currentHour >= hour1 && currentHour < hour2
					|| (hour1 > hour2 && ((currentHour >= hour1) || (currentHour < hour2)))) {
				if (app.manager.isSoundHbComingEnable() || app.manager.isSoundHbGrabbedEnable()) {
					app.manager.setSoundHbComingEnable(false);
					app.manager.setSoundHbGrabbedEnable(false);
					ToastUtils.show("抢红包静音 " + hour1 + "点~" + hour2 + "点\n已开启");
					SettingActivity activity = SettingActivity.getInstance();
					if (activity != null) {
						activity.refreshViews();
					}
				}
			} else {
				// Leaving the quiet range turns back on only the incoming sound, and only when
				// both sounds were off.
				if (!app.manager.isSoundHbComingEnable() && !app.manager.isSoundHbGrabbedEnable()) {
					app.manager.setSoundHbComingEnable(true);
					ToastUtils.show("抢红包静音\n已取消");
					SettingActivity activity = SettingActivity.getInstance();
					if (activity != null) {
						activity.refreshViews();
					}
				}
			}
		}

		// Updated last, because every check above needs the previous tick.
		lastTickTime = currentTime;
	}

}
