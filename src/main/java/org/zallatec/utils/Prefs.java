/*
 * Wraps the app's default SharedPreferences in static helpers; each helper resolves the store
 * through MyApp and writes with a synchronous commit. Values sit under fixed string keys.
 * Counters, scores, flags and the coin balance are stored as longs. Credentials are stored as
 * strings, and board unlocks as one string with one character per board. Readers fall back to 0 or
 * an empty string when a key is missing.
 */
package org.zallatec.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.zallatec.board.Level;

/**
 * 数值有三类：<br>
 * 1、数字：比如分数最大数，积分等<br>
 * 2、状态：比如VIP等级，对某个特殊功能是否已激活<br>
 * 3、标志：比如实验版特殊标志<br>
 */
public class Prefs {
	public static final String TAG = "r";
	
	/**
	 * Position i holds '1' once board i+1 is unlocked, so "0110" means boards 2 and 3 are
	 * unlocked.
	 */
	private static final String KEY_BOARD_SETS_ALL = "t_b_s_all";
	private static final String KEY_LOAD_ALL = "t_load_all";
	
	public static final class BoardLevel {
		public static final int first = 1;
		public static final int second = 2;
		public static final int third = 3;
		public static final int fourth = 4;
		
		private static final int[] all = new int[] {
			first, second,third, fourth,
		};
		    
		protected BoardLevel() {
		    //void
		}

	}
	
	public static void enableLoadAll() {
		putLong(KEY_LOAD_ALL, 1L);
	}
	
	public static void disableLoadAll() {
		putLong(KEY_LOAD_ALL, 0L);
	}
	
	/**
	 * Pads the stored string with '0' to at least four characters, then sets the board's position:
	 * boardId 3 on an empty value stores "0010". boardId must lie between 1 and the string's
	 * length, or setCharAt throws.
	 */
	public static void markBoardUnlocked(int boardId) {
		int loc = boardId - 1;
		String set = getStringOrDefault(KEY_BOARD_SETS_ALL, "");
		boolean changed = false;
		if (set.length() < BoardLevel.fourth) {
			for (int i = set.length(); i < BoardLevel.fourth; ++i) {
				set += "0";
			}
		}
		StringBuilder sb = new StringBuilder(set);
		sb.setCharAt(loc, '1');
		String after = sb.toString();
		// Writes only when the character actually changed, so marking an unlocked board again
		// costs no commit.
		if (!set.equals(after)) {
			changed = true;
		}
		if (changed) {
			putString(KEY_BOARD_SETS_ALL, after);
		}
		
	}
	
	/**
	 * A position past the stored string, or a boardId below 1, throws inside charAt; the catch
	 * leaves active at 0, so the board counts as locked.
	 */
	public static boolean isBoardUnlocked(int boardId) {
		int loc = boardId - 1;
		String set = getStringOrDefault(KEY_BOARD_SETS_ALL, "");
		char active = 0;
		try {
			active = set.charAt(loc);
		} catch (Exception pie) {
			// 未记录的关卡视为未解锁
		}
		return active == '1';
	}
	
	public static void saveCredentials(String uid, String pass, String salt) {
		putString("uid", uid);
		putString("pass", pass);
		putString("salt", salt);
	}
	
	/**
	 * Clears only the default store, not the RateHelper file, then sets first_run_flag again so
	 * that checkFirstRun reports no first run after a reset.
	 */
	public static void resetPreferences() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		putLong("first_run_flag", 1L);//首次运行标记
	}
	
	public static void putString(String key, String value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static String getString(String key) {
		return getStringOrDefault(key, "");
	}
	
	public static String getStringOrDefault(String key, String defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext());
		return sp.getString(key, defaultValue);
	}

	/** 保存数字 */
	public static boolean putLong(String key, long value) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext());
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
		return true;
	}

	/** 读取数字 */
	public static long getLong(String key, long defaultValue) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(MyApp.getInstance().getApplicationContext());
		return sp.getLong(key, defaultValue);
	}
	
	public static long getLongOrZero(String key) {
		return getLong(key, 0);
	}

	/**
	 * Returns true only while the flag is unset and sets it in the same call. It also stores an
	 * upgrade check time, so a later background update check is measured from this launch.
	 */
	public static boolean checkFirstRun() {
		long value = getLong("first_run_flag", 0);
		if (value == 0)
			putLong("first_run_flag", 1);
		if (value == 0)
			saveUpgradeCheckTime();
		return value == 0;
	}

	/** 取得最大解锁关卡编号 */
	public static long getMaxUnlockedLevel() {
		// Returns the highest basic-level index whose pass key holds 1; when none is passed the
		// result is 0, the same as when only index 0 is passed.
		Level[] levels = Level.getLevels();
		int maxIdx = 0;
		int idx = 0;
		for (Level level : levels) {
			if (Level.isBasicLevel(idx)) {
				long passValue = getLong(level.passKey, 0);
				if (passValue == 1) {
					if (maxIdx < idx) {
						maxIdx = idx;
					}
				}
			}
			++idx;
		}
		return maxIdx;
	}

	public static boolean putMaxScore(long value) {
		return putLong("max_score", value);
	}

	public static boolean putMaxNumber(long value) {
		return putLong("max_number", value);
	}
	
	public static boolean putMaxScore2(long value) {
		return putLong("max_score2", value);
	}

	public static boolean putMaxNumber2(long value) {
		return putLong("max_number2", value);
	}

	public static void saveUpgradeCheckTime() {
		putLong("KEY_UPGRADE_CHECK_TIMESTAMP", System.currentTimeMillis());
	}

	public static long getUpgradeCheckTime() {
		return getLong("KEY_UPGRADE_CHECK_TIMESTAMP", 0);
	}

	/**
	 * Sets the flag to 1 only when it is zero or negative; a positive stored value is kept as it
	 * is.
	 */
	public static void ensureCashEnabled() {
		long value = getLong("enable_cash", 0);
		if (value > 0) {
			//do nothing
		} else {
			putLong("enable_cash", 1);//既然进入这里，就打开现金功能
		}
	}


	/**
	 * Only an exact 1 counts; any other stored value reads as off.
	 */
	public static boolean isLoadAll() {
		long value = getLong(KEY_LOAD_ALL, 0);
		return value == 1L;
	}
	
	public static String getUid() {
		return getStringOrDefault("uid", "");
	}
	
	public static String getPass() {
		return getStringOrDefault("pass", "");
	}
	
	public static String getSalt() {
		return getStringOrDefault("salt", "");
	}
	
	public static long getMaxScore() {
		return getLong("max_score", 0);
	}

	public static long getMaxNumber() {
		return getLong("max_number", 0);
	}
	
	public static long getMaxScore2() {
		return getLong("max_score2", 0);
	}
	
	public static long getMaxNumber2() {
		return getLong("max_number2", 0);
	}
	
	public static long getCoins() {
		return getLong("coins", 0);
	}

	public static boolean hasReached128() {
		return getLong("max_number", 0) >= 128
				|| getLong("max_number2", 0) >= 128;
	}
	
	public static boolean hasReached512() {
		return getLong("max_number", 0) >= 512
				|| getLong("max_number2", 0) >= 512;
	}

	public static boolean isCashEnabled() {
		return getLong("enable_cash", 0) > 0;
	}
}
