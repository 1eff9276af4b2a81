/*
 * Checks the wallet's rules directly against Prefs, without any screens. Coins are stored raw, and
 * a diamond counts as 1000 coins. Gains are scaled by the bonus ratio that passed levels give, and
 * spending stops at zero. Level uses a store that setUp installs before each test and dropStore
 * removes after it. VIP expiry, free revives and the once-a-day quota are read back from both the
 * wallet and the prefs.
 */
package org.zallatec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.app.json.GameTestBase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.zallatec.board.Level;
import org.zallatec.move2048.R;
import org.zallatec.quota.DailyQuota;

/** The wallet's rules: coins and diamonds, the level bonus, VIP expiry, revives, the daily quota. */
public class WalletTest extends GameTestBase {
    /**
     * The instance that getInstance returns for the app, fetched again before each test.
     */
    private DiamondManager wallet;

    @Before
    public void setUp() {
        wallet = DiamondManager.getInstance(app);
        // as BaseActivity's PrefsProvider: flags are the prefs' longs
        Level.setStore(new Level.ValueStore() {
            public long getLong(String key, long def) {
                return Prefs.getLong(key, def);
            }

            public boolean getBoolean(String key) {
                return Prefs.putLong(key, 1);
            }
        });
    }

    @After
    public void dropStore() {
        // Level keeps its store statically, so it is cleared for the tests that follow.
        Level.setStore(null);
    }

    @Test
    public void diamondsAreThousandsOfCoinsAndNeverGoBelowZero() {
        assertEquals(app.getString(R.string.msg_add_diamond, 3), wallet.addDiamond(3));
        // 3 diamonds are 3 × 1000 = 3000 raw coins.
        assertEquals(3000, wallet.getRawCoins());
        wallet.addCoins(500);
        // 3000 + 500 = 3500 coins, shown with a thousands dot as "3.500".
        assertEquals("3.500", wallet.formatCoins());
        wallet.spendDiamond(2);
        // 3500 − 2000 leaves 1500 coins; only whole thousands count as diamonds, so 1.
        assertEquals(1, wallet.getDiamondCount());
        wallet.deductCoins(99999);
        // Spending more than the balance leaves 0, not a negative amount.
        assertEquals(0, wallet.getRawCoins());
        Prefs.putLong("coins", 4000);
        wallet.reload();
        // reload takes the balance from the "coins" pref again: 4000 is 4 diamonds.
        assertEquals(4, wallet.getDiamondCount());
    }

    @Test
    public void passedLevelsRaiseEveryGain() {
        Prefs.putLong(Level.getLevel(4).passKey, 1);
        // With level 4 passed, gains are scaled by 1.4.
        assertEquals(1.4, Level.getBonusRatio(), 1e-9);
        wallet.addDiamond(10);
        wallet.addCoins(1000);
        // 10 diamonds are 10000 coins × 1.4 = 14000, and 1000 coins × 1.4 = 1400.
        assertEquals(14000 + 1400, wallet.getRawCoins());
    }

    @Test
    public void levelsAreBoughtWithEnoughDiamonds() {
        // With no diamonds, buyLevel(1) returns the not-enough message naming 20.
        assertEquals(app.getString(R.string.msg_not_enough_diamond, 20L), wallet.buyLevel(1));
        assertFalse(Level.isUnlocked(2));
        wallet.addDiamond(50);
        wallet.buyLevel(2);
        // buyLevel(2) took 40 of the 50 diamonds and unlocked level 2.
        assertEquals(10, wallet.getDiamondCount());
        assertTrue(Level.isUnlocked(2));
    }

    @Test
    public void vipEndsAtItsExpiry() {
        wallet.setVipState(1, System.currentTimeMillis() + 3600000);
        assertEquals(1, wallet.getVipState());
        wallet.setVipState(1, System.currentTimeMillis() - 1);
        // An expiry one millisecond in the past already reads as state 0.
        assertEquals(0, wallet.getVipState());
        // Expiring also resets the lq_vnl pref.
        assertEquals(0, Prefs.getLongOrZero("lq_vnl"));
        wallet.activateVnl(2);
        assertEquals("no expiry", 2, wallet.getVipState());
    }

    @Test
    public void freeRevivesAreCounted() {
        // Two revives: exactly two uses succeed and the third fails.
        wallet.addFreeHelp(2);
        assertTrue(wallet.useFreeHelp());
        assertTrue(wallet.useFreeHelp());
        assertFalse(wallet.useFreeHelp());
        // Using up the revives leaves the lq_fhc pref at 0.
        assertEquals(0, Prefs.getLongOrZero("lq_fhc"));
    }

    @Test
    public void dailyQuotaRefillsOnceADayOnlyWithCash() {
        // Without cash enabled, refill fails and no quota is granted.
        assertFalse(DailyQuota.refill(2));
        assertEquals(0, DailyQuota.getCount(0));
        Prefs.ensureCashEnabled();
        assertTrue(DailyQuota.refill(2));
        // A second refill on the same day is refused.
        assertFalse("same day", DailyQuota.refill(2));
        // Level 6's quota is its tier plus the 2 refilled.
        assertEquals(Level.getLevel(6).tier + 2, DailyQuota.getCount(6));
        for (int i = 0; i < 3; i++)
            assertTrue(DailyQuota.consume(0));
        // After the refill, level 0 has three uses and the fourth is refused.
        assertFalse(DailyQuota.consume(0));
        // Zeroing the stored day stamp makes the quota read as a new, empty day.
        Prefs.putLong("dlckts", 0);
        assertEquals("a new day", 0, DailyQuota.getCount(6));
        // With no quota left, the revive info offers the paid text.
        assertEquals(app.getString(R.string.fuhuo_dlg_detail_pay), wallet.getReviveInfo(6).toString());
    }
}
