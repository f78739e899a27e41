/*
 * Tracks installs, updates and removals of the two watched packages so that AppConfig's cached
 * version codes stay current without restarting the app.
 */
package com.belnebex.hbls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SystemUtils;

class PackageReceiver extends BroadcastReceiver {

	/**
	 * The APP argument is not kept; the receiver works only through the Context it is handed.
	 */
	PackageReceiver(APP app) {}

	@Override
	public void onReceive(Context context, Intent intent) {

		final String action = intent.getAction();
		if (!TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)
				&& !TextUtils.equals(action, Intent.ACTION_PACKAGE_REPLACED)
				&& !TextUtils.equals(action, Intent.ACTION_PACKAGE_REMOVED)) {
			return;
		}

		// APP registers it with the package data scheme, so the data URI reads package:name and
		// its scheme-specific part is the bare package name.
		final String pkg = intent.getData().getSchemeSpecificPart();
		LogUtils.log("", "xzh.versionCode..AppReceiver..." + action + ":" + pkg);

		if (TextUtils.equals(pkg, "com.tencent.mm")) {
			AppConfig.wechatVersionCode = SystemUtils.getVersionCode(context, "com.tencent.mm");
			LogUtils.log("", "xzh.versionCode..AppReceiver.." + action + ":"
							+ SystemUtils.getVersionName(context, "com.tencent.mm")
							+ "_" + AppConfig.wechatVersionCode);
		} else if (TextUtils.equals(pkg, "com.tencent.mobileqq")) {
			AppConfig.qqVersionCode = SystemUtils.getVersionCode(context, "com.tencent.mobileqq");
			LogUtils.log("", "xzh.versionCode..AppReceiver.." + action + ":"
					+ SystemUtils.getVersionName(context, "com.tencent.mobileqq")
					+ "_" + AppConfig.qqVersionCode);
		}
	}

}
