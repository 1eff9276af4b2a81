package org.zallatec.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import cn.elmeto.http.HttpHelper;

public final class AppUtils {

	public static Context getContext() {
		return MyApp.getInstance();
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpHelper.isNetworkAvailable(context);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** versionCode, 0 when unknown */
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static int getAppVersion(Context context) {
		return getVersionCode(context);
	}

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** The app's package name, its id in the app market. */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The device serial, or the Android id when the serial is hidden: at least 8 characters, or
	 * "" when neither has them (ApiClient keeps the first 8).
	 */
	@SuppressLint("HardwareIds")
	public static String getSn(Context context) {
		String sn = Build.SERIAL;
		if (sn == null || sn.length() < 8 || Build.UNKNOWN.equals(sn)) {
			sn = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return sn == null || sn.length() < 8 ? "" : sn;
	}

	/**
	 * The one digest of the request envelope (ApiClient) and of config.xml (ConfigSync): MD5 of
	 * the UTF-8 bytes in lowercase hex. The stand-in game server checks it the same way.
	 */
	public static String sign(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String computeSign(String text) {
		return sign(text);
	}

	/** "now", as the lists show their last refresh */
	@SuppressLint("SimpleDateFormat")
	public static String getRefreshTime() {
		return new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());
	}

	/** true when more than ms milliseconds have passed since ts */
	public static boolean isTimedOut(long ts, long ms) {
		return System.currentTimeMillis() - ts > ms;
	}

	/** null when the file is missing or not XML */
	public static Document parseXml(File file) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		} catch (Exception e) {
			return null;
		}
	}
}
