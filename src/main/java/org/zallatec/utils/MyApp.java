package org.zallatec.utils;

import android.app.Application;

import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.elmeto.client.HttpDns;
import cn.elmeto.utils.pay.PayManager;

import org.zallatec.push.xiaomi.XiaomiPushMessageReceiver;
import org.zallatec.shop.ConfigStore;

/**
 * The application: the distribution channel, the push notifier, the game server's address and the
 * signed config store's values. initSdks starts the SDKs once, after the user has agreed.
 */
public class MyApp extends Application {

	public static String channel = "huawei";

	private static MyApp instance;
	private static XiaomiPushMessageReceiver.NotifyHandler pushReceiver;
	private boolean sdksStarted;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		pushReceiver = new XiaomiPushMessageReceiver.NotifyHandler();
	}

	public static MyApp getInstance() {
		return instance;
	}

	public static XiaomiPushMessageReceiver.NotifyHandler getPushReceiver() {
		return pushReceiver;
	}

	/** The game server's root, http://dns1/, ending in "/". */
	public static String getBaseUrl() {
		return "http://" + ConfigStore.getInstance().getString("dns1") + "/";
	}

	public static String getStringRes(int resId, Object... args) {
		return instance.getString(resId, args);
	}

	public static boolean isWwwChannel() {
		return "www".equals(channel);
	}

	/** Features that the www (own site) build leaves out. */
	public static boolean isFeatureOn() {
		return !isWwwChannel();
	}

	public int getConfigInt(String key) {
		return ConfigStore.getInstance().getInt(key);
	}

	public String getConfigString(String key) {
		return ConfigStore.getInstance().getString(key);
	}

	/**
	 * Starts, once, the pay channels with the real-name SDK, push, the config store and HttpDns.
	 * The pay server is the game server's root unless elmeto.pay.url says otherwise.
	 */
	public synchronized void initSdks() {
		if (sdksStarted) {
			return;
		}
		sdksStarted = true;
		ConfigStore.getInstance().refreshAsync();
		HttpDns.getInstance(this);
		String base = getBaseUrl();
		PayManager.initChannels(this, System.getProperty("elmeto.pay.url", base.substring(0, base.length() - 1)),
				AppUtils.getVersionCode(this), channel, getPackageName());
		Logger.setLogger(this, new LogAdapter(this));
		MiPushClient.registerPush(this, System.getProperty("mipush.app.id", ""), System.getProperty("mipush.app.key", ""));
	}
}
