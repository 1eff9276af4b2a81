/*
 * Keeps the player's wallet in one process-wide instance: a coin balance where 1000 coins make one
 * diamond, a VIP duration with an optional expiry time, and a count of free helps. Each value is
 * loaded from Prefs when the instance is built and is written back right after every change. VIP
 * state is checked against the clock on load and on every read.
 */
package org.zallatec.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

import org.zallatec.board.Level;
import org.zallatec.move2048.R;
import org.zallatec.quota.DailyQuota;

public final class DiamondManager {
	
	/**
	 * Balance in thousandths of a diamond: 2500 coins read as 2 diamonds with a remainder of 500.
	 */
	private long coins;
	private long vipState = 0;
	private long vipExpiry = 0;
	private long freeHelpCount;
	
	private static DiamondManager instance;
	private Context context;
	
	private DiamondManager(Context context) {
		this.context = context.getApplicationContext();
		loadCoins();
		loadState();
		loadFreeHelpCount();
	}
	
	/**
	 * Builds the instance on the first call only; later calls ignore their context argument.
	 */
	public static DiamondManager getInstance(Context context) {
		if (instance == null) {
			instance = new DiamondManager(context);
		}
		return instance;
	}
	
	/** Reads the wallet again from the prefs, which activation and login write directly. */
	public void reload() {
		loadCoins();
		loadState();
		loadFreeHelpCount();
	}
	
	public String spendDiamond(long n) {
		deductCoins(n * 1000);
		return String.format(context.getString(R.string.msg_sub_diamond), n);
	}
	
	/**
	 * The compound assignment truncates the bonus-scaled amount to a long: n 2 with ratio 1.5 adds
	 * 3000 coins.
	 */
	public String addDiamond(long n) {
		double ratio = Level.getBonusRatio();
		coins += n * 1000 * ratio;
		saveCoins();
		return String.format(context.getString(R.string.msg_add_diamond), n);
	}
	
	public void deductCoins(long deduct) {
		coins -= deduct;
		if (coins < 0) {
			coins = 0;
		}
		saveCoins();
	}
	
	/**
	 * Unlike addDiamond, this rounds: 10 coins plus 3 at ratio 1.5 gives round(14.5) = 15, and a
	 * negative result is clamped to zero.
	 */
	public void addCoins(long add) {
		double ratio = Level.getBonusRatio();
		coins = Math.round(coins + ratio * add);
		if (coins < 0) {
			coins = 0;
		}
		saveCoins();
	}
	
	public void loadCoins() {
		coins = Prefs.getLongOrZero("coins");
	}
	
	public void saveCoins() {
		Prefs.putLong("coins", coins);
	}
	
	/**
	 * Below 1000 diamonds this shows three decimals, so 12345 coins give "12.345"; from 1000
	 * diamonds on it shows only the whole count.
	 */
	public String formatCoins() {
		long d = this.getDiamondCount();
		if (d > 999) {
			return String.format(Locale.CHINA, "%d", d);
		} else {
			return String.format(Locale.CHINA, "%d.%03d", d, coins % 1000);
		}
	}
	
	public long getDiamondCount() {
		return coins / 1000;
	}
	
	public long getRawCoins() {
		return this.coins;
	}
	
	public long getCoinRemainder() {
		return this.coins % 1000;
	}
	
	/**
	 * A price of 0 or less returns a fixed text. A shortfall returns the missing amount, so a
	 * price of 5 with 3 diamonds reports 2. Otherwise the price is spent.
	 */
	public String buyLevel(int level) {
		long price = Level.getPrice(level);
		if (price <= 0) {
			return "Unlocked?";
		}
		long diamonds = getDiamondCount();
		if (price > diamonds) {
			long n = price - diamonds;
			return context.getString(R.string.msg_not_enough_diamond, n); 
		}
		Level.isUnlockedByKey(level);
		String result = spendDiamond(price);
		return result;
	}
	
	public void activateVnl(long duration) {
		setVipState(duration, 0);
	}
	
	/**
	 * A zero duration always clears the stored expiry, whatever expiry is passed; activateVnl
	 * passes 0, so that VIP has no end time.
	 */
	public void setVipState(long duration, long expiry) {
		Prefs.putLong("lq_vnl", duration);
		vipState = duration;
		if (duration == 0) {
			this.saveVipExpiry(0);
		} else {
			this.saveVipExpiry(expiry);
		}
	}
	
	public void loadState() {
		vipState = Prefs.getLongOrZero("lq_vnl");
		loadVipExpiry();
		checkExpiry();
	}
	
	/**
	 * An expiry of 0 means no end time; only a positive state whose expiry has passed is reset to
	 * zero.
	 */
	private void checkExpiry() {
		if(vipState > 0 && vipExpiry > 0) {
			long now = System.currentTimeMillis();
			if(now > vipExpiry) {
				setVipState(0, 0);
			}
		}
	}
	
	public long getVipState() {
		checkExpiry();
		return vipState;
	}
	
	private void saveVipExpiry(long ts) {
		Prefs.putLong("lq_vets", ts);
		vipExpiry = ts;
	}
	
	private void loadVipExpiry() {
		vipExpiry = Prefs.getLongOrZero("lq_vets");
	}

	public long getVipExpiry() {
		return vipExpiry;
	}
	
	public void loadFreeHelpCount() {
		freeHelpCount = Prefs.getLongOrZero("lq_fhc");
	}
	
	private void saveFreeHelpCount() {
		Prefs.putLong("lq_fhc", freeHelpCount);
	}
	
	public long getFreeHelpCount() {
		return this.freeHelpCount;
	}
	
	public boolean addFreeHelp(long n) {
		freeHelpCount += n;
		saveFreeHelpCount();
		return true;
	}
	
	public boolean useFreeHelp() {
		if (freeHelpCount >= 1) {
			freeHelpCount -= 1;
			saveFreeHelpCount();
			return true;
		}
		return false;
	}
	
	public Spanned getReviveInfo(int demand) {
		long helpCount = getFreeHelpCount();
		long dailyFree = DailyQuota.getCount(demand);
		if (dailyFree > 0) {
			String levelName = Level.getLevelName(demand);
			return Html.fromHtml(context.getString(R.string.fuhuo_dlg_detail_free, levelName, dailyFree));
		} else {
			if (helpCount > 0) {
				return Html.fromHtml(context.getString(R.string.fuhuo_dlg_detail, helpCount));
			} else {
				return Html.fromHtml(context.getString(R.string.fuhuo_dlg_detail_pay));
			}
		}
	}

	public Context getContext() {
		return context;
	}	
}
