/*
 * Keeps a daily counter in Prefs for each level index, plus a stamp of the local midnight when
 * they were last set. A counter reads as 0 once the stamp is older than today. On the first call
 * of a new day, refill sets each level to its tier plus an extra amount. addBonus adds to every
 * level, and consume takes one from a level.
 */
package org.zallatec.quota;

import android.text.format.DateUtils;

import java.util.Date;

import org.zallatec.board.Level;
import org.zallatec.utils.Prefs;

public final class DailyQuota {
	private static void setCount(long key, long value){
		Prefs.putLong("dlfhcl" + String.valueOf(key), value);
	}
	
	private static boolean isDayChanged() {
		return todayStartMillis() > Prefs.getLongOrZero("dlckts");
	}
	
	private static long todayStartMillis() {
		Date dt= new Date();
		dt.setHours(0);
		dt.setMinutes(0);
		dt.setSeconds(0);
		// Date keeps the current milliseconds after setSeconds(0), so dividing and multiplying by
		// 1000 drops them: 00:00:00.789 becomes 00:00:00.000.
		long result= dt.getTime() / DateUtils.SECOND_IN_MILLIS * DateUtils.SECOND_IN_MILLIS;
		return result ;
	}
	
	private static void markToday(){
		Prefs.putLong("dlckts", todayStartMillis());
	}
	
	public static long getCount(long key) {
		// A new day reads as 0 without writing anything; the stored values stay until refill or
		// addBonus runs.
		if (isDayChanged()) 
			return 0;
		
		return Prefs.getLongOrZero("dlfhcl" + String.valueOf(key));
	}
	
	public static boolean consume(int tier) {
		long lkey = tier;
		long value = getCount(lkey);
		if (value >= 1) {
			setCount(lkey, value - 1);
			return true;
		}
		return false;
	}

	public static void addBonus(long quotaSize) {
		// The stamp is set here even when refill returns early.
		if (isDayChanged()) {
			refill(0);
			markToday();
		}
		
		Level[] levels = Level.getLevels();
		int len = levels.length;
		for (int i = 0; i < len; i++) {
			long key = i;
			setCount(key, getCount(key) + quotaSize);
		}
	}

	public static boolean refill(long quotaSize) {
		if (!Prefs.isCashEnabled())
			return false; 
		
		// Only the first call on a new day refills, e.g. tier 3 with quotaSize 2 gives 5. Later
		// calls on the same day return false.
		if (isDayChanged()) {
			markToday();
			
			Level[] levels = Level.getLevels();
			int len = levels.length;
			for (int i = 0; i < len; i++) {
				long key = i;
				setCount(key, levels[i].tier + quotaSize);
			}
		} else {
			markToday();
			return false; 
		}

		return true; 
	}
}
