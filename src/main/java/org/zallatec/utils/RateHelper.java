/*
 * Tracks when to ask for an app rating, using its own "RateThisApp" preference file and static
 * fields that mirror it. The fields reflect storage only after loadRatingState has run. That call
 * records the install time on the first run, increments the launch count and copies all three
 * values into the fields. Before it runs, the defaults make shouldShowRate return false.
 */
package org.zallatec.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class RateHelper {
	private static final String TAG = "p";
	/** date when Rate This App has first launched */
	private static Date installDate = new Date();
	
	/** amount of times when the app launched */
	private static int launchTimes = 0;
	
	/** opt out value: whether remind user to rate */
	private static boolean optedOut = false;

	public static void loadRatingState(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long install_date = prefs.getLong("rta_install_date", 0);
		if (install_date == 0) {
			Date now = new Date();
			editor.putLong("rta_install_date", now.getTime());
			new StringBuilder("First install: ").append(now.toString());
		}

		// The counter is stored as an int; the long read here is cast back before one is added.
		long launch_times = prefs.getInt("rta_launch_times", 0);
		editor.putInt("rta_launch_times", (int) launch_times + 1);
		editor.commit();

		//初始化
		installDate = new Date(prefs.getLong("rta_install_date", 0));
		// Read again after the commit, so this count already includes the current launch.
		launchTimes = prefs.getInt("rta_launch_times", 0);
		optedOut = prefs.getBoolean("rta_opt_out", false);
		
		//输出
		SharedPreferences savedPrefs = mContext.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
		new StringBuilder("Install Date: ").append(new Date(savedPrefs.getLong("rta_install_date", 0)));
		new StringBuilder("Launch Times: ").append(savedPrefs.getInt("rta_launch_times", 0));
		new StringBuilder("Opt out: ").append(savedPrefs.getBoolean("rta_opt_out", false));
	}

	/**
	 * 是否显示评价提示对话框
	 * 
	 * 逻辑：
	 * 
	 * 用户未选择不再提示时，启动次数达到10次或安装超过1周，
	 * 两者其一满足即返回true，显示提示
	 * 
	 * @return 是否显示提示
	 */
	public static boolean shouldShowRate() {
		if (optedOut) {//用户已选择不再提示
			return false;
		} else {
			//启动次数到了10次
			if (launchTimes >= 10) {
				return true;
			}
			
			//一周的毫秒数
			long n = 7L * (1000 * 60 * 60 * 24);
			
			//安装时间超过1周
			long time = new Date().getTime();
			long installTime = installDate.getTime();
			// n is 7 days of 86,400,000 ms each, which makes 604,800,000 ms; the one-day product
			// fits in an int before it is widened.
			if(time - installTime >= n) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * True on launches 5, 25, 45 and so on, because launchTimes % 20 equals 5 there.
	 */
	public static boolean isRatePromptTurn() {
		int ss = 10;
		return launchTimes % (ss * 2) == (ss / 2);//每20次启动中的第5次
	}

	/**
	 * Also sets the field, so shouldShowRate answers false at once without a reload.
	 */
	public static void optOut(Context mContext) {
		SharedPreferences prefs = mContext.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("rta_opt_out", true);
		editor.commit();
		optedOut = true;
	}
}
