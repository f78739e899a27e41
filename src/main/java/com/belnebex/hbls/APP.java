/*
 * Keeps app-wide state: a static instance, the current account string with its two hash values,
 * and the shared RedPacketManager. onCreate publishes the instance, loads AppConfig and starts
 * analytics. initApp must run after onCreate, since it uses the manager set there; it runs manager
 * setup, refreshApp, both broadcast receivers and the wake lock, and cleanup undoes the receivers
 * and the wake lock. refreshApp recomputes the account and hashes that the two slot checks compare
 * with the manager's stored values.
 */
package com.belnebex.hbls;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.belnebex.hbls.util.AnalyticsUtils;
import com.belnebex.hbls.util.LogUtils;
import com.belnebex.hbls.util.SignatureUtils;
import com.belnebex.hbls.util.Startup;
import com.belnebex.hbls.util.SystemUtils;
import com.belnebex.hbls.util.WakeLocker;

import java.util.ArrayList;
import java.util.Iterator;

public class APP extends Application {

	private static APP instance;

	/**
	 * Filled by refreshApp from the manager's valid device id; firstHash and secondHash are its
	 * HashUtils values and are only updated together with it.
	 */
	private String account;
	private int firstHash;
	private int secondHash;

	// returns the global Application instance:
	public static APP getInstance() {
		return instance;
	}

	RedPacketManager manager;

	private ArrayList listeners;

	public void recordPayment(int paidVipType, int payMethod) {
		recordPaymentFor(null, paidVipType, payMethod);
	}

	public void recordPaymentFor(String accountWpaied, int paidVipType, int payMethod) {

		// A null account falls back to the current one from refreshApp, so recordPayment records
		// for this device.
		if (accountWpaied == null) {
			accountWpaied = account;
		}

		int passwordFirst = HashUtils.hashFirst(accountWpaied);
		int passwordSecond = HashUtils.hashSecond(accountWpaied);

		// The higher of the paid tier and the manager's last activated tier wins: paying for tier
		// 1 when tier 2 was last activated still takes the tier 2 path.
		int activeVipType = Math.max(paidVipType, manager.getLastActivateVipType());

		if (1 == activeVipType) {
			// An already active slot returns here, so the trade number, fee total and cancel-time
			// updates below are skipped for it.
			if (isFirstSlotActive()) {
				return;
			}
			// Tier 1 stores only the first hash; payMethod 1, 2 or 3 picks the analytics event,
			// and any other value logs none.
			manager.saveActivation(accountWpaied, passwordFirst);
			if (1 == payMethod) {
				AnalyticsUtils.onEvent(this, "first_alipay_ok");
			} else if (2 == payMethod) {
				AnalyticsUtils.onEvent(this, "first_wxpay_ok");
			} else if (3 == payMethod) {
				AnalyticsUtils.onEvent(this, "first_code_ok");
			}
		} else if (2 == activeVipType) {
			if (isSecondSlotActive()) {
				return;
			}
			manager.saveActivation(accountWpaied, passwordFirst, passwordSecond);
			if (1 == payMethod) {
				AnalyticsUtils.onEvent(this, "second_alipay_ok");
			} else if (2 == payMethod) {
				AnalyticsUtils.onEvent(this, "second_wxpay_ok");
			} else if (3 == payMethod) {
				AnalyticsUtils.onEvent(this, "second_code_ok");
			}
		}
		// Reached for every tier other than an already active one, including a tier that is
		// neither 1 nor 2, where no activation is saved but the fee is still added.
		manager.saveActivateOutTradeNo(manager.getLastActivateOutTradeNo());
		manager.addPaymentTotal(manager.getLastActivateTradeFee());

		RedPacketManager.getInstance().clearCancelVipTime();
	}

	public void addListener(Listener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}

	/**
	 * Each unregister step is a no-op when its receiver is already null, so cleanup can be called
	 * more than once.
	 */
	public void cleanup() {
		unregisterTimeTickReceiver();
		unregisterPackageReceiver();
		WakeLocker.release();
	}

	public String getAccount() {
		return account;
	}

	private Handler handler = new Handler();

	public Handler getHandler() {
		return handler;
	}

	public int getFirstHash() {
		return firstHash;
	}

	public int getSecondHash() {
		return secondHash;
	}

	public void initApp() {

		refreshVersions();

		LogUtils.log("", "xzh.versionCode...app.onCreate："
				+ SystemUtils.getVersionName(this, "com.tencent.mm")
				+ "_" + AppConfig.wechatVersionCode
				+ " " + SystemUtils.getVersionName(this, "com.tencent.mobileqq")
				+ "_" + AppConfig.qqVersionCode);

		manager.checkFirstRun();
		PathUtils.init();

		manager.syncDataPropAndPrefs();

		refreshApp();

		registerTimeTickReceiver();
		registerPackageReceiver();

		WakeLocker.acquire();

		created = true;
	}

    boolean withinTrialWindow;

    // trial window: three days since the first run
    final void updateTrialWindow() {
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms; a first-run time in the future gives a
        // negative difference and also counts as inside the window.
        if (System.currentTimeMillis() - manager.getAppFirstRunTime() < 3L * 24 * 60 * 60 * 1000) {
            withinTrialWindow = true;
        } else {
            withinTrialWindow = false;
		}
	}

	/**
	 * Both the stored device id must equal the current account and the stored first password must
	 * equal firstHash, so refreshApp must have run first.
	 */
	public boolean isFirstSlotActive() {
		return TextUtils.equals(manager.getDeviceId(), account)
				&& manager.getPasswordFirst() == firstHash;
	}

	public boolean unusedFlag = false;

	/**
	 * True only when a positive trial amount is set, the grabbed total is still below it, the
	 * three-day window is open and tier 1 is not active; e.g. trialAmount 100, total 40, window
	 * open, no activation gives true.
	 */
	public boolean isTrialExpired() {
		if (AppConfig.trialAmount > 0
				&& AppConfig.trialAmount > manager.getHbAmountAllNc()
				&& withinTrialWindow
				&& !isFirstSlotActive()) {
			return true;
		}
		return false;
	}

	public boolean isSecondSlotActive() {
		return TextUtils.equals(manager.getDeviceId(), account)
				&& manager.getPasswordSecond() == secondHash;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;

		manager = RedPacketManager.getInstance();

		AppConfig.loadConfig(this);
		Startup.init();

		AnalyticsUtils.init(AppConfig.baiduStatId);

		// Compares the package signature's MD5 with a fixed value, ignoring case, and only logs an
		// analytics event on mismatch; startup continues either way.
		String localSignature = SignatureUtils.getSignatureMd5(this, getPackageName());
		if (!"4a4E4d46cee95b6cf7c5ec42aaf797e5".equalsIgnoreCase(localSignature)) {
			AnalyticsUtils.onEventWithLabel(this, "app_pirated", "app");
		}
	}

	public void notifyListeners() {
		if (listeners != null && listeners.size() > 0) {
			Iterator iterator = listeners.iterator();
			while (iterator.hasNext()) {
				Listener listener = (Listener) iterator.next();
				listener.onChanged();
			}
		}
	}

	public void refreshApp() {
		updateTrialWindow();

		AppConfig.expireDays = manager.calcCurrentScore();
		LogUtils.log("", "xzhhbls...refreshApp..expire_days=" + AppConfig.expireDays);

		account = manager.getValidDeviceId();
		firstHash = HashUtils.hashFirst(account);
		secondHash = HashUtils.hashSecond(account);

		manager.initHbDetail();
		manager.loadSettings();
	}

	public void refreshVersions() {
		AppConfig.wechatVersionCode = SystemUtils.getVersionCode(this, "com.tencent.mm");
		AppConfig.qqVersionCode = SystemUtils.getVersionCode(this, "com.tencent.mobileqq");
	}

	private BroadcastReceiver packageReceiver;

	public void registerPackageReceiver() {
		// A second call while registered does nothing, so initApp can run again without
		// registering twice.
		if (packageReceiver != null) {
			return;
		}
		packageReceiver = new PackageReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		intentFilter.addDataScheme("package");
		registerReceiver(packageReceiver, intentFilter);

		LogUtils.log("", "xzh.versionCode..AppReceiver...registerReceiver");
	}

	private BroadcastReceiver timeTickReceiver;

	public void registerTimeTickReceiver() {
		if (timeTickReceiver != null) {
			return;
		}

		timeTickReceiver = new TimeTickReceiver(this);
		IntentFilter intentFilter = new IntentFilter();

		// TIME_TICK arrives once a minute and is only delivered to receivers registered at runtime
		// like this one.
		intentFilter.addAction("android.intent.action.TIME_TICK");
		registerReceiver(timeTickReceiver, intentFilter);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public void unregisterPackageReceiver() {
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
	}

	public void unregisterTimeTickReceiver() {
		if (timeTickReceiver != null) {
			unregisterReceiver(timeTickReceiver);
			timeTickReceiver = null;
		}
	}

	public boolean created = false;
}
