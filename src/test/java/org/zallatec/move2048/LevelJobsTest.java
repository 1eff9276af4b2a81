/*
 * Drives the level screen, LevelActivity, from its entry points through to the game screen it
 * starts. A test opens the list either through a launcher button (open, toLevels) or builds it
 * directly (levels). Each first writes prefs with put, then clicks level tiles and checks locks,
 * wallets, combos, prize-level purchases and the HomeView that follows. Wallet amounts are raw
 * coins, with 1000 per diamond: 20 diamonds × 1.1 is asserted as 22_000. Game.saveCombo and
 * getCombo carry a bonus level's winning run between the screens.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zallatec.board.HomeJobsBase.at;
import static org.zallatec.board.HomeJobsBase.game;
import static org.zallatec.board.HomeJobsBase.tiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hms.iap.IapClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.board.Game;
import org.zallatec.board.LevelBoard;
import org.zallatec.board.PrizeLevel;
import org.zallatec.settings.ProductActivity;
import org.zallatec.shop.ConfigStore;
import org.zallatec.start.FromLauncher;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.MyApp;
import org.zallatec.utils.Prefs;

/** The level screen's jobs, reached from the splash's "level" button once 512 was reached. */
public class LevelJobsTest extends FromLauncher {

    /**
     * From the screen given, with 512 reached as the board records it and the prefs given (key,
     * value, ...) after the guest's activation wrote the server's values, through its button to
     * the level screen.
     */
    LevelActivity open(Activity from, int button, Object... prefs) throws Exception {
        // The bonus is claimed first so that no game screen's claim changes the wallet. The prefs
        // are written afterwards, on top of the values from the guest's activation. Clearing the
        // started activities lets next() find the level screen's intent.
        claimTodaysBonus();
        Prefs.putLong("max_number", 512);
        put(prefs);
        shadowOf(from).clearNextStartedActivities();
        from.findViewById(button).performClick();
        LevelActivity levels = next(from, LevelActivity.class);
        idle(1);
        return levels;
    }

    /** The splash's "level" button. */
    LevelActivity toLevels(Object... prefs) throws Exception {
        return open(toMainButtons(), R.id.btn_level, prefs);
    }

    /** Today's bonus claimed, so that no later claim of a game screen changes the wallet under the checks. */
    void claimTodaysBonus() throws Exception {
        call(api::checkDailyBonus);
    }

    /** The prefs given (key, value, ...), and the wallet read again. */
    void put(Object... prefs) {
        // Reads the arguments as key/value pairs; an odd count fails on the missing value. Any
        // Number is stored as a long. Reloading the DiamondManager makes a written "coins" show in
        // the wallet.
        for (int i = 0; i < prefs.length; i += 2) {
            Prefs.putLong((String) prefs[i], ((Number) prefs[i + 1]).longValue());
        }
        DiamondManager.getInstance(app).reload();
    }

    /** The level screen itself, with the prefs given: for the rules under the jobs. */
    LevelActivity levels(Object... prefs) {
        put(prefs);
        // Bypasses the launcher: the level screen is built and set up directly.
        return Robolectric.buildActivity(LevelActivity.class).setup().get();
    }

    static String dialogMessage() {
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg);
        // Returns null when the latest dialog has no message view.
        return msg == null ? null : msg.getText().toString();
    }

    static String started(Activity from) {
        // Consumes the next started intent and returns its class name, or null if nothing was
        // started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }


    @After
    public void signOut() {
        // Undoes the player id the prize-level test sets, so it does not reach later tests.
        System.clearProperty("hms.player.id");
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /**
     * A bonus level won: the board is laid with two 1024s (the rolled targets are at most 1024),
     * which merge left; the coins paid are checked. The win's dialog.
     */
    static Dialog winWith2048(HomeView home, long paid) {
        // The last two rows are 0 0 0 2 and 1024 1024 0 4. move(3) merges the 1024s to the left
        // into 2048. The coin check allows a difference of 2 for rounding.
        lay(game(home), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1024, 1024, 0, 4);
        long coins = home.userStore.getRawCoins();
        assertTrue(game(home).move(3));
        assertEquals(coins + paid, home.userStore.getRawCoins(), 2);
        return ShadowDialog.getLatestDialog();
    }

    /** The board given as 4 screen rows, keeping the game's score and target. */
    static void lay(Game game, int... cells) {
        // Built from the game, so the board keeps its score and target; only the cells are
        // replaced before the state is restored.
        LevelBoard b = new LevelBoard(game);
        b.setValues(cells);
        game.restoreState(b);
    }

    @Test
    public void theListShowsMarksAndLocksAndALockedLevelIsUnlockedWithDiamondsOrSentToTheShop() throws Exception {
        // 100_000 raw coins are 100 diamonds, and levels 0 and 1 are passed. Level 1 shows its
        // mark, level 2 is open but unmarked, and level 3 is locked.
        LevelActivity levels = toLevels("pass_level0", 1, "pass_level1", 1, "coins", 100_000, "enable_cash", 1);
        assertEquals(View.VISIBLE, visibility(levels, R.id.level_mark_1));
        assertEquals(View.GONE, visibility(levels, R.id.level_mark_2));
        assertEquals(View.GONE, visibility(levels, R.id.level_lock_2));
        assertEquals(View.VISIBLE, visibility(levels, R.id.level_lock_3));

        // level 4 costs 160 diamonds, 60 more than there are: to the shop
        levels.findViewById(R.id.level_4).performClick();
        assertEquals(View.GONE, visibility(levels, R.id.btn_locked_activate));
        levels.findViewById(R.id.btn_locked_nomoney).performClick();
        assertEquals(View.GONE, visibility(levels, R.id.ll_level_info));
        next(levels, ProductActivity.class);

        // Level 3 costs 80 diamonds, which leaves 20 of the 100. The unlock is stored in its pref
        // and starts level 3, whose board holds 256 at (1, 2).
        levels.findViewById(R.id.level_3).performClick();
        assertEquals(View.VISIBLE, visibility(levels, R.id.ll_level_info));
        assertTrue(((TextView) levels.findViewById(R.id.btn_locked_activate)).getText().toString().contains("80"));
        levels.findViewById(R.id.btn_locked_activate).performClick();
        assertEquals(20, levels.userStore.getDiamondCount());
        assertEquals(1, Prefs.getLongOrZero("unlock_level3"));
        HomeView home = next(levels, HomeView.class);
        idle(1);
        assertEquals(3, home.gameMode);
        assertEquals(256, at(home, 1, 2));
    }

    @Test
    public void aLevelPlayedToItsPassLeadsToTheNextLevel() throws Exception {
        // level 1's board as the game saved it, one move before 256
        LevelBoard saved = new LevelBoard();
        // The bottom row 128 128 8 32 merges left into 256 at (0, 3), which passes level 1.
        saved.setValues(new int[]{16, 0, 0, 0, 8, 32, 0, 0, 4, 64, 16, 0, 128, 128, 8, 32});
        Game.saveGridFor(saved.toString(), 1);
        // the game screen's mode button
        LevelActivity levels = open(toBoard(), R.id.tv_mode, "pass_level0", 1);
        levels.findViewById(R.id.level_1).performClick();
        HomeView home = next(levels, HomeView.class);
        idle(1);
        assertEquals(1, home.gameMode);

        long coins = home.userStore.getRawCoins();
        assertTrue(game(home).move(3));
        assertEquals(256, at(home, 0, 3));
        assertEquals(1, Prefs.getLongOrZero("pass_level1"));
        // the pass pays the level's price, 20 diamonds, and the merge 256 coins, times the bonus
        // ratio 1.1 of level 1 passed
        assertEquals(coins + 22_000 + 282, home.userStore.getRawCoins(), 1);
        Dialog passed = ShadowDialog.getLatestDialog();
        // The pass dialog names the next level. Its button switches the same screen to mode 2,
        // whose board holds 128 at (1, 2).
        assertTrue(((TextView) passed.findViewById(R.id.tv_level_pass_info)).getText().toString().contains("第二关"));
        passed.findViewById(R.id.btn_next_level).performClick();
        idle(1);
        assertEquals(2, home.gameMode);
        assertEquals(128, at(home, 1, 2));
    }

    @Test
    public void aBonusLevelBetRollsABoardAndAWinPaysWithItsCombo() throws Exception {
        LevelActivity levels = toLevels("pass_level0", 1, "pass_level1", 1, "pass_level2", 1,
                "pass_level3", 1, "pass_level4", 1, "coins", 100_000);
        // The config is fetched in the background, so the test waits until bet option 2 is priced
        // at 10000 raw coins (10 diamonds). Paying it leaves 90 diamonds, and the run starts at
        // combo 1.
        waitFor(() -> MyApp.getInstance().getConfigInt("lbb_15") == 10000);
        levels.findViewById(R.id.level_15).performClick();
        Dialog bet = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) bet.findViewById(R.id.dlg_option_2)).getText().toString().contains("10000"));
        ((RadioButton) bet.findViewById(R.id.dlg_option_2)).setChecked(true);
        bet.findViewById(R.id.dlg_btn_ok).performClick();
        assertEquals(90, levels.userStore.getDiamondCount());
        assertEquals(1, Game.getCombo(15));

        HomeView home = next(levels, HomeView.class);
        idle(1);
        assertEquals(15, home.gameMode);
        assertEquals(10, tiles(home));

        // rolled levels 1–4 aim at 256–1024: a 2048 wins, paid 50 diamonds × 150 % (bet 2) × 100 %
        // (combo 1), and the merge 2048 coins, times the bonus ratio 1.4 of level 4 passed
        Dialog win = winWith2048(home, 105_000 + 2867);
        assertTrue(dialogMessage().contains("连胜1/5"));
        // The won board takes no further move. The dialog's OK raises the combo to 2.
        assertFalse(game(home).move(1));
        win.findViewById(R.id.dlg_btn_ok).performClick();
        assertEquals(2, Game.getCombo(15));
    }

    @Test
    public void prizeLevelsSyncAndStayLockedUnpaidAndAWonBoardIsLoadedAndPlayed() throws Exception {
        LevelActivity levels = toLevels("enable_cash", 1);
        // The prize layer shows only after the prices have synced.
        waitFor(() -> visibility(levels, R.id.layer_levels_vip) == View.VISIBLE);
        TextView price = (TextView) levels.findViewById(R.id.wm_price_2048);
        assertEquals("6￥", price.getText().toString());

        // a guest is sent to log in first: nothing is bought
        levels.findViewById(R.id.wm_2048).performClick();
        idle(1);
        assertEquals("请登录后再试", ShadowToast.getTextOfLatestToast());
        Intent signIn = shadowOf(levels).getNextStartedActivity();
        assertEquals("com.huawei.hms.account.SIGN_IN", signIn.getAction());
        // signed in, the billing stand-in's pay screen is left unpaid: still not won
        System.setProperty("hms.player.id", "p12");
        shadowOf(levels).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        idle(1);
        levels.findViewById(R.id.wm_2048).performClick();
        waitFor(() -> shadowOf(levels).peekNextStartedActivity() != null);
        Intent pay = shadowOf(levels).getNextStartedActivity();
        assertEquals(IapClient.ACTION_PAY, pay.getAction());
        // A cancelled payment leaves the level unwon (wml1 stays 0) and its price visible.
        shadowOf(levels).receiveResult(pay, Activity.RESULT_CANCELED, null);
        idle(1);
        assertEquals(0, Prefs.getLongOrZero("wml1"));
        assertEquals(View.VISIBLE, price.getVisibility());

        // paid (test code): a later sync of the back-off marks it won
        game.addPaidOrder(api.getUid(), "100101", "");
        // Polls for up to about 100 rounds of one idle plus 20 ms, until a sync hides the price.
        for (int s = 0; s < 100 && price.getVisibility() != View.GONE; s++) {
            idle(1);
            Thread.sleep(20);
        }
        assertEquals(View.GONE, price.getVisibility());
        assertEquals(1, Prefs.getLongOrZero("wml1"));
        levels.findViewById(R.id.wm_2048).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        waitFor(() -> shadowOf(levels).peekNextStartedActivity() != null);
        // The won board opens as mode 6: 1024 at (0, 0), 9 tiles and no hearts. A move to the
        // right spawns a tile without merging, giving 10.
        HomeView home = next(levels, HomeView.class);
        idle(1);
        assertEquals(6, home.gameMode);
        assertEquals(1024, at(home, 0, 0));
        assertEquals(9, tiles(home));
        assertEquals(View.GONE, visibility(home, R.id.layer_heart));
        assertTrue(game(home).move(2));
        assertEquals(10, tiles(home));
    }

    @Test
    public void aLiveComboPlaysAtOnceAndATimedOutOneEndsAndOffersTheBetAgain() throws Exception {
        LevelActivity levels = levels("pass_level4", 1, "pass_level5", 1, "coins", 5_000);
        // With a live combo the tile skips the bet and starts the game at once, storing level 15
        // as the game level.
        Game.saveCombo(15, 2);
        levels.findViewById(R.id.level_15).performClick();
        assertEquals(HomeView.class.getName(), started(levels));
        assertEquals(15, Prefs.getLongOrZero("game_level"));

        levels = levels();
        Game.saveCombo(16, 3);
        // The combo's timestamp is set 49 hours back, which the tap treats as timed out. It ends
        // the run, resets the combo to 0, and offers the bet again.
        Prefs.putLong("gl_combo_ts_16", System.currentTimeMillis() - 49 * 3600_000L);
        levels.findViewById(R.id.level_16).performClick();
        assertEquals("连胜已超时，本轮挑战结束。", dialogMessage());
        assertEquals(0, Game.getCombo(16));
        // the free bet charges nothing
        Dialog bet = ShadowDialog.getLatestDialog();
        ((RadioButton) bet.findViewById(R.id.dlg_option_1)).setChecked(true);
        bet.findViewById(R.id.dlg_btn_ok).performClick();
        assertEquals(5_000, levels.userStore.getRawCoins());
        assertEquals(1, Prefs.getLongOrZero("gl_db_16"));
        assertEquals(1, Game.getCombo(16));
        assertEquals(HomeView.class.getName(), started(levels));
    }

    @Test
    public void withoutCashNoShopIsOfferedLevel10IsOpenAndBackLeadsToTheMenu() throws Exception {
        // Cash is not enabled here. The locked level shows neither the unlock button nor the shop
        // button, and the prize layer stays hidden.
        LevelActivity levels = levels("coins", 5_000);
        levels.findViewById(R.id.level_5).performClick();
        assertEquals(View.VISIBLE, visibility(levels, R.id.ll_level_info));
        assertEquals(View.GONE, visibility(levels, R.id.btn_locked_activate));
        assertEquals(View.GONE, visibility(levels, R.id.btn_locked_nomoney));
        levels.findViewById(R.id.btn_locked_return).performClick();
        assertEquals(View.GONE, visibility(levels, R.id.ll_level_info));
        assertEquals(View.GONE, visibility(levels, R.id.layer_levels_vip));

        // Level 10 opens directly, and back from the list returns to the splash and finishes the
        // list.
        levels.findViewById(R.id.level_10).performClick();
        assertEquals(HomeView.class.getName(), started(levels));
        assertEquals(10, Prefs.getLongOrZero("game_level"));

        levels = levels();
        levels.onBackPressed();
        assertEquals(SplashScreen.class.getName(), started(levels));
        assertTrue(levels.isFinishing());
    }

    @Test
    public void prizeLevelsWithoutAPriceOrABoughtBoardAreRefused() throws Exception {
        activate();
        // a reply without rows changes nothing
        PrizeLevel.sync("{\"err\":0}");
        assertEquals(0, Prefs.getLongOrZero("wmsync"));
        // wmp3 = 50 is shown as 0.50, so prices are kept in hundredths. wml2 = 1 marks the 4096
        // board as won, which hides its price.
        LevelActivity levels = levels("enable_cash", 1, "wmsync", 1, "wmp3", 50, "wml2", 1);
        assertEquals(View.VISIBLE, visibility(levels, R.id.layer_levels_vip));
        assertEquals("0.50￥", ((TextView) levels.findViewById(R.id.wm_price_8192)).getText().toString());
        assertEquals(View.GONE, visibility(levels, R.id.wm_price_4096));

        // The 2048 board has no price and is refused with a message.
        levels.findViewById(R.id.wm_2048).performClick();
        assertEquals("该关卡暂时不能购买", dialogMessage());

        // marked won here, but the server has no paid order: its board is refused
        levels.findViewById(R.id.wm_4096).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        waitFor(() -> "奖励棋盘读取失败".equals(dialogMessage()));
        assertEquals(null, started(levels));
    }

    @Test
    public void theLastWinOfAComboRunEndsIt() throws Exception {
        ConfigStore.getInstance().refreshAsync();
        until("config", () -> MyApp.getInstance().getConfigInt("lcm_15") == 5);
        activate();
        claimTodaysBonus();
        // Bet 1 at combo 5, the run's length according to lcm_15. The win pays 50 × 1.0 × 1.4 = 70
        // diamonds and 2048 for the merge at ratio 1, since no level is passed. Its OK resets the
        // combo to 0.
        put("game_level", 15, "gl_db_15", 1);
        Game.saveCombo(15, 5);
        HomeView home = Robolectric.buildActivity(HomeView.class).setup().get();
        idle(1);
        assertEquals(10, tiles(home));
        // 50 diamonds × 100 % (bet 1) × 140 % (combo 5), and the merge 2048 coins; nothing passed
        Dialog end = winWith2048(home, 70_000 + 2048);
        assertTrue(dialogMessage().contains("完成5/5连胜"));
        end.findViewById(R.id.dlg_btn_ok).performClick();
        assertEquals(0, Game.getCombo(15));
    }

    @Test
    public void aNormalLevelAfterABonusLevelHasNoTargetAndPlaysOn() throws Exception {
        ConfigStore.getInstance().refreshAsync();
        until("config", () -> MyApp.getInstance().getConfigInt("lcm_15") == 5);
        put("game_level", 15);
        HomeView home = Robolectric.buildActivity(HomeView.class).setup().get();
        idle(1);
        // a normal level started on the bonus level's game: the bonus target ends with it
        put("game_level", 0);
        game(home).newGame();
        lay(game(home), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1024, 1024, 0, 4);
        assertTrue(game(home).move(3));
        assertFalse(game(home).isBlocked());
    }

    @Test
    public void theFourthBoardIsMarkedUnlockedOnAFreshInstall() {
        // Only the fourth board gets marked; the first stays unmarked.
        Prefs.markBoardUnlocked(Prefs.BoardLevel.fourth);
        assertTrue(Prefs.isBoardUnlocked(Prefs.BoardLevel.fourth));
        assertFalse(Prefs.isBoardUnlocked(Prefs.BoardLevel.first));
    }
}
