/*
 * Drives the game screen, HomeView, through whole user jobs. Each test reaches the screen through
 * helpers inherited from HomeJobsBase (toHome, play, toMainButtons), lays a 16-value board,
 * swipes, taps or opens the menu, and then checks cells, score, coins, prefs, dialogs and started
 * activities. Boards are laid row by row, and at(home, x, y) reads column x of row y. Timers,
 * sounds and server replies run on the main looper or in the background, so checks follow an idle,
 * waitFor or until call. STUCK_BUT_ONE and alertButton are shared between tests.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zallatec.board.HomeJobsBase.*;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.elmeto.widget.res.WidgetIds;

import java.time.Duration;

import org.app.json.TopScoreActivity;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.zallatec.board.BoardView;
import org.zallatec.board.Game;
import org.zallatec.board.HomeJobsBase;
import org.zallatec.board.Level;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.settings.FeedbackActivity;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.settings.ProductActivity;
import org.zallatec.utils.Prefs;
import org.zallatec.utils.ShareUrls;

/** The game screen's jobs, each reached from the launcher as a person reaches it. */
public class HomeJobsTest extends HomeJobsBase {

    /**
     * Rows 2 4 2 4 / 4 2 4 2 / 64 4 2 4 / 8 16 32 0, with no equal neighbours. A right swipe turns
     * the last row into 0 8 16 32. The 2 or 4 that spawns in the freed corner sits next to 64 and
     * 8, so the board is stuck whichever value appears.
     */
    private static final int[] STUCK_BUT_ONE = {2, 4, 2, 4, 4, 2, 4, 2, 64, 4, 2, 4, 8, 16, 32, 0};

    /**
     * Clicks a button of the latest AlertDialog, after asserting that it is showing, and then
     * idles so the click's effects are in place for the next check.
     */
    private static void alertButton(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(which).performClick();
        idle(1);
    }

    @Test
    public void swipesMoveAndMergeTilesWithSoundScoreSpawnAndEndTheGameWhenStuck() throws Exception {
        // The first swipe (8, 0) leaves 3 tiles, so it was too short to move anything or spawn a
        // tile. The equal diagonal (100, 100) brings the 4 to the bottom row at (2, 3), so it is
        // read as a downward swipe.
        HomeView home = toHome();
        ShadowSoundPool sounds = sounds(home);
        board(home, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        long coins = home.userStore.getRawCoins();
        swipe(home, 8, 0);
        assertEquals(3, tiles(home));
        swipe(home, 100, 100);
        assertEquals(4, at(home, 2, 3));
        board(home, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Row 2 2 4 0 slides right to 0 0 4 4: the two 2s merge, score 4, and the new tile keeps
        // the count at 3.
        swipe(home, 200, 30);
        assertEquals(4, at(home, 2, 0));
        assertEquals(4, at(home, 3, 0));
        assertEquals(3, tiles(home));
        assertEquals("4", home.scoreView.getText().toString());
        assertEquals(coins + Math.round(4 * Level.getBonusRatio()), home.userStore.getRawCoins());
        assertTrue(sounds.wasResourcePlayed(R.raw.merge));

        // Muting writes the pref as 1, and a later left swipe plays neither the move sound nor the
        // merge sound.
        tap(home, R.id.cb_audio);
        assertEquals(1, Prefs.getLongOrZero("mute"));
        sounds.clearPlayed();
        swipe(home, -200, 0);
        assertFalse(sounds.wasResourcePlayed(R.raw.move) || sounds.wasResourcePlayed(R.raw.merge));

        // below 256 in the main game, a stuck board offers the basic skills (guide 2) on a tidied board
        board(home, STUCK_BUT_ONE);
        swipe(home, 200, 0);
        assertTrue(game(home).isStuck());
        press(R.id.dlg_btn_ok);
        // On the tidied board the 64 sits in the bottom-left cell.
        assertEquals(64, at(home, 0, 3));
        assertEquals(2, started(home, GuideGameActivity.class).getIntExtra("guide_level", 0));
        assertTrue(home.isFinishing());
    }

    private static int pixel(BoardView view, int x, int y) {
        // Renders the whole view into an ARGB bitmap and samples one cell. The sample is taken at
        // the cell's horizontal middle, a quarter of a cell below its top edge: offset + gap +
        // (cellSize + cellGap) × index. For example, with cellSize 100, gap 10 and offset 0, cell
        // (1, 0) is read at x = 170, y = 35.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int step = view.cellSize + view.cellGap;
        return bitmap.getPixel(view.offsetX + view.cellGap + step * x + view.cellSize / 2, view.offsetY + view.cellGap + step * y + view.cellSize / 4);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBoardDrawsTheTilesInTheirCellsAndGreysOverAGameThatIsOver() throws Exception {
        HomeView home = toHome();
        // 2048 at the top-left and 2 at the bottom-right. Cell (1, 0) is empty and (3, 3) holds a
        // different value, so both must differ in colour from the 2048 tile. After giveUp, the
        // grey cover changes the top-left sample too.
        board(home, 2048, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2);
        BoardView view = home.findViewById(R.id.board);
        int tile = pixel(view, 0, 0);
        assertNotEquals(pixel(view, 1, 0), tile);
        assertNotEquals(pixel(view, 3, 3), tile);
        game(home).giveUp();
        assertNotEquals(tile, pixel(view, 0, 0));
    }

    @Test
    public void undoCostsCoinsAndWithoutEnoughLeadsToTheShop() throws Exception {
        HomeView home = toHome();
        board(home, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Merging 2 2 to the left makes an undo possible; its cost is then 8.
        swipe(home, -200, 0);
        assertEquals(8, home.getUndoCost());
        // With an empty wallet, the undo dialog's OK sends the player to the shop.
        home.userStore.deductCoins(home.userStore.getRawCoins());
        tap(home, R.id.btn_undo_icon);
        press(R.id.dlg_btn_ok);
        started(home, ProductActivity.class);

        // With 100 added, the undo goes through an alert and then a confirmation. The 2, 2 board
        // comes back with only 2 tiles, so the spawned tile is gone too.
        home.userStore.addCoins(100);
        long coins = home.userStore.getRawCoins();
        tap(home, R.id.btn_undo_icon);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        press(R.id.dlg_btn_ok);
        assertEquals(2, at(home, 0, 0));
        assertEquals(2, at(home, 1, 0));
        assertEquals(2, tiles(home));
        assertEquals(coins - 8 + Math.round(4 * Level.getBonusRatio()), home.userStore.getRawCoins());
        // A second tap right after an undo opens no dialog.
        tap(home, R.id.btn_undo_icon);
        assertNull(dialog());
    }

    @Test
    public void aStuckBoardIsRevivedWithTheDailyReviveThenGivenUpAndRestarted() throws Exception {
        SplashScreen splash = toMainButtons();
        // Set before the screen starts, so that the free revive the test waits for is granted.
        Prefs.putLong("max_number", 512);
        HomeView home = play(splash, R.id.btn_start);
        waitFor(() -> home.userStore.getFreeHelpCount() == 1);
        board(home, STUCK_BUT_ONE);
        swipe(home, 200, 0);
        // cancel asks again; "choose again" brings the revive back
        press(R.id.dlg_btn_cancel);
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        press(R.id.dlg_btn_ok);
        assertFalse(game(home).isStuck());
        assertEquals(0, at(home, 3, 3));
        assertEquals(0, home.userStore.getFreeHelpCount());

        // no revive left: the game is given up, the game-over menu restarts at once
        board(home, STUCK_BUT_ONE);
        swipe(home, 200, 0);
        // With no help left, the stuck board shows the game-over menu, which holds the
        // free-diamond button.
        assertNotNull(home.findViewById(R.id.btn_free_diamond));
        tap(home, R.id.btn_restart);
        // The restarted game has two tiles, score 0, and the pop-up layer hidden.
        assertEquals(2, tiles(home));
        assertEquals(View.GONE, home.findViewById(R.id.layer_pop).getVisibility());
        assertEquals("0", home.scoreView.getText().toString());
    }

    @Test
    public void restartFromTheMenuAsksThenStartsANewGame() throws Exception {
        HomeView home = toHome();
        // Makes a score first, so that the reset to "0" shows the restart took effect.
        board(home, 2, 2, 8, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        swipe(home, -200, 0);
        menu(home, R.id.btn_restart);
        press(R.id.dlg_btn_ok);
        assertEquals(2, tiles(home));
        assertEquals("0", home.scoreView.getText().toString());
    }

    @Test
    public void theReorganizePromptTidiesTheBoard() throws Exception {
        SplashScreen splash = toMainButtons();
        // Pref value 1 makes the tidy prompt appear once the board is laid. Accepting it sorts the
        // board, with 1024 in the bottom-left and a 2 at (2, 2), and moves the pref to 2.
        Prefs.putLong("REORGANIZE_BOARD", 1);
        HomeView home = play(splash, R.id.btn_start);
        board(home, 2, 4, 0, 0, 8, 0, 0, 16, 0, 1024, 0, 0, 0, 0, 0, 0);
        press(R.id.dlg_btn_ok);
        assertEquals(1024, at(home, 0, 3));
        assertEquals(2, at(home, 2, 2));
        assertEquals(2, Prefs.getLongOrZero("REORGANIZE_BOARD"));
    }

    @Test
    public void aCloudSaveShowsItsCostAndTheSlotDialogLoadsItBackForAFee() throws Exception {
        HomeView home = toHome();
        home.userStore.addCoins(10000);
        long coins = home.userStore.getRawCoins();
        board(home, 256, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Coins are counted in thousandths, so the message shows the cost divided by 1000: a cost
        // of 2500 reads as 2.5. The coins are taken off only after the save completes in the
        // background, so the check waits for them.
        long cost = home.getSaveCost();
        menu(home, R.id.action_save);
        assertEquals(home.getString(R.string.tip_save, (float) cost / 1000), ((TextView) dialog().findViewById(R.id.dlg_msg)).getText().toString());
        press(R.id.dlg_btn_ok);
        waitFor(() -> home.userStore.getRawCoins() == coins - cost);

        // A different board is laid so that the load visibly restores 256 and 2. The slot dialog
        // offers the main save but not the automatic one, since none exists yet. Loading costs a
        // further 1000.
        board(home, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        menu(home, R.id.action_load);
        AlertDialog slots = slotDialog();
        assertEquals(View.VISIBLE, slots.findViewById(R.id.dlg_ratiobtn_save_main).getVisibility());
        assertEquals(View.GONE, slots.findViewById(R.id.dlg_ratiobtn_save_auto).getVisibility());
        slots.findViewById(R.id.dlg_btn_ok).performClick();
        waitFor(() -> at(home, 0, 0) == 256);
        assertEquals(2, at(home, 1, 0));
        assertEquals(coins - cost - 1000, home.userStore.getRawCoins());
    }

    @Test
    public void aBoardPast4096IsSavedToTheCloudAndResumedOnTheNextStart() throws Exception {
        HomeView home = toHome();
        board(home, 4096, 8, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // A tile past 4096 plus a recorded score of 5000. Backing out three times leaves for the
        // splash, and the screen is then destroyed. The next start resumes the board and score,
        // and an automatic save appears in its pref.
        scored(home, 5000, 4096);
        home.onBackPressed();
        idle(3);
        home.onBackPressed();
        home.onBackPressed();
        screen.pause().stop().destroy();
        SplashScreen splash = next(home, SplashScreen.class);
        waitFor(() -> splash.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE);
        HomeView again = play(splash, R.id.btn_start);
        assertEquals(4096, at(again, 0, 0));
        assertEquals("5000", again.scoreView.getText().toString());
        waitFor(() -> !Prefs.getString("auto_save_game_0").isEmpty());
        // Adds 1000, as much as the load fee charged in the cloud-save test.
        again.userStore.addCoins(1000);
        menu(again, R.id.action_load);
        assertEquals(View.VISIBLE, slotDialog().findViewById(R.id.dlg_ratiobtn_save_auto).getVisibility());
    }

    /** The load slots' dialog, once the save info came (the loading dialog shows meanwhile). */
    private static AlertDialog slotDialog() throws InterruptedException {
        // The latest dialog only counts once it shows the main-save radio button. Until then, the
        // loading dialog is the one on top.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlg_ratiobtn_save_main) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void theTimedModeLosesAHeartWhenTheDotsRunOutUnlessPaused() throws Exception {
        HomeView home = play(toMainButtons(), R.id.btn_speed);
        // The speed button starts level 9, which hides undo, shows three hearts, and starts
        // paused. Eight idle seconds therefore cost no heart.
        assertEquals(9, Game.getCurrentLevel());
        assertEquals(View.GONE, home.undoButton.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.heart3).getVisibility());
        assertTrue(home.pauseToggle.isChecked());
        idle(8);
        assertEquals(View.VISIBLE, home.findViewById(R.id.heart3).getVisibility());

        // Unpauses the game. The loop steps 100 ms at a time, for at most 10 s, and stops in the
        // tick that took the first heart, so the pause below comes before another heart goes.
        tap(home, R.id.cb_pause);
        // a heart goes each second now: pause within the tick that took it
        for (int i = 0; i < 100 && home.heartCount == 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, home.findViewById(R.id.heart3).getVisibility());
        int hearts = home.heartCount;
        assertTrue(hearts > 0);
        // Pausing again keeps the heart count through five idle seconds.
        home.pauseToggle.performClick();
        idle(5);
        assertEquals(hearts, home.heartCount);
    }

    @Test
    public void passingALevelRewardsAndTheDialogOpensTheNextLevel() throws Exception {
        HomeView home = toHome();
        long diamonds = home.userStore.getDiamondCount();
        // 256 + 256 makes 512, which passes level 0 and adds at least 10 diamonds. The pass
        // dialog's next-level button moves to level 1, whose name and opening 16 then show.
        board(home, 256, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        swipe(home, -200, 0);
        assertTrue(Level.isPassed(0));
        assertTrue(home.userStore.getDiamondCount() >= diamonds + 10);
        idle(1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_next_level).performClick();
        idle(1);
        assertEquals(1, Game.getCurrentLevel());
        assertEquals(Level.getLevelName(1), home.<TextView>findViewById(R.id.tv_mode).getText().toString());
        assertEquals(16, at(home, 0, 0));
    }

    @Test
    public void theMenuOpensTheOtherScreens() throws Exception {
        HomeView home = toHome();
        menu(home, R.id.action_more);
        // The more-screen is started for a result with request code 1.
        assertEquals(1, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        started(home, MoneyActivity.class);
        menu(home, R.id.action_feedback);
        started(home, FeedbackActivity.class);
        menu(home, R.id.btn_show_help);
        assertNotNull(home.findViewById(R.id.btn_help_guide_1));
        tap(home, R.id.btn_top_icon);
        assertEquals(1, started(home, TopScoreActivity.class).getIntExtra("type", 0));
        menu(home, R.id.btn_level);
        // Below a best of 512 the level button only shows this message. Once 512 is stored, it
        // opens the level list and finishes the game screen.
        assertEquals("至少合成512，才能选择开局模式", ((TextView) dialog().findViewById(R.id.dlg_msg)).getText().toString());
        press(R.id.dlg_btn_ok);
        Prefs.putLong("max_number", 512);
        menu(home, R.id.btn_level);
        started(home, LevelActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void theMenuClearsUndoTurnsOnNightModeAndGoesBackToTheMainMenu() throws Exception {
        HomeView home = toHome();
        board(home, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        swipe(home, -200, 0);
        // Confirming the clear makes canUndo false. Night mode is switched on with the alert's
        // negative button, which shows the mask and writes the pref as 1.
        menu(home, R.id.action_clear_undo);
        press(R.id.dlg_btn_ok);
        assertFalse(game(home).canUndo());
        menu(home, R.id.action_night);
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layer_night_mask).getVisibility());
        assertEquals(1, Prefs.getLongOrZero("night_mode"));
        menu(home, R.id.btn_main_menu);
        started(home, SplashScreen.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void gameOverSharesTheScoreAndTheQrCodeAndOffersVip() throws Exception {
        SplashScreen splash = toMainButtons();
        // Cash is enabled before the screen starts.
        Prefs.ensureCashEnabled();
        HomeView home = play(splash, R.id.btn_start);
        // the screen hides both share buttons (the icon's layer, and btn_share over game over): tapped as they are
        tap(home, R.id.btn_share_icon);
        // The share dialog shows a QR image. Its OK starts a chooser whose wrapped intent is
        // ACTION_SEND, with text that contains the share index URL.
        assertNotNull(((ImageView) dialog().findViewById(R.id.img_code)).getDrawable());
        press(R.id.dlg_btn_ok);
        Intent send = started(home, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(ShareUrls.getShareIndexUrl()));

        // After giving up, the game-over layer offers VIP, which opens the shop, and a second
        // share path that also ends in ACTION_SEND.
        game(home).giveUp();
        idle(1);
        tap(home, R.id.btn_vip);
        started(home, ProductActivity.class);
        tap(home, R.id.btn_share);
        press(R.id.dlg_btn_ok);
        send = started(home, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void theDailyBonusOnResumeFillsTheHudAndTheReviveQuota() throws Exception {
        SplashScreen splash = toMainButtons();
        Prefs.ensureCashEnabled();
        Prefs.putLong("max_number", 512);
        HomeView home = play(splash, R.id.btn_start);
        // The daily bonus fills the HUD in the background, so the test waits for the coins view.
        // The number after '+' drops from 4 to 3 when the stuck board is revived below.
        waitFor(() -> "1+4".equals(home.coinsView.getText().toString()));
        assertEquals(String.valueOf(home.userStore.getDiamondCount()), home.diamondView.getText().toString());
        assertEquals(10, home.userStore.getDiamondCount());
        board(home, STUCK_BUT_ONE);
        swipe(home, 200, 0);
        press(R.id.dlg_btn_ok);
        assertFalse(game(home).isStuck());
        assertEquals("1+3", home.coinsView.getText().toString());
    }

    @Test
    public void aGuestWhoStartedOfflineIsActivatedByTheGameScreenAndThenAskedForTheRealName() throws Exception {
        SplashScreen splash = toLogin();
        // The network is removed before the guest button is pressed, so that sign-in fails and the
        // guest stays logged out. The network is restored before the game screen opens, which then
        // logs the guest in and grants the free help.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        splash.findViewById(R.id.btn_login_none).performClick();
        idle(1);
        press(R.id.dlg_btn_ok);
        assertFalse(api.isLoggedIn());
        shadowOf(network).setActiveNetworkInfo(online);
        HomeView home = play(splash, R.id.btn_start);
        assertTrue(api.isLoggedIn());
        waitFor(() -> home.userStore.getFreeHelpCount() == 1);
    }

    @Test
    public void aBigMergeUploadsTheBestScoreFiveSecondsLater() throws Exception {
        HomeView home = toHome();
        board(home, 64, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // 64 + 64 makes 128. Idling six seconds passes the five-second delay, and then the
        // server's top scores are polled until this player's entry reads 128.
        swipe(home, -200, 0);
        idle(6);
        until("the upload", () -> {
            try {
                return call(r -> api.fetchTopScores(1, 1, 0, 10, r)).json().getAsJsonObject("my").get("score").getAsLong() == 128;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void newNumbersShowTipsTheSkillGuidesAndUnlockCashAt8192() throws Exception {
        HomeView home = toHome();
        board(home, 16, 16, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Marks 16 as already reached, so that only the 32 made by the swipe counts as a new
        // number and shows its tip.
        reached(home, 16);
        swipe(home, -200, 0);
        idle(1);
        TextView tip = home.findViewById(WidgetIds.ViewIds.tipsText);
        assertEquals(home.getString(R.string.tips_new_number, 32, Level.getTitle(home, 32)), tip.getText().toString());

        // Making 8192 shows a dialog whose OK enables cash and opens the shop.
        board(home, 4096, 4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        reached(home, 4096);
        swipe(home, -200, 0);
        idle(1);
        press(R.id.dlg_btn_ok);
        assertTrue(Prefs.isCashEnabled());
        started(home, ProductActivity.class);

        // The dialog after making 256 is cancelled. The one after making 128 leads, with OK, to
        // skill guide level 2.
        board(home, 128, 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        reached(home, 128);
        swipe(home, -200, 0);
        idle(1);
        press(R.id.dlg_btn_cancel);
        board(home, 64, 64, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        reached(home, 64);
        swipe(home, -200, 0);
        idle(1);
        press(R.id.dlg_btn_ok);
        assertEquals(2, started(home, GuideGameActivity.class).getIntExtra("guide_level", 0));
    }

    @Test
    public void theTenthStartAsksForARatingThatOpensTheMarket() throws Exception {
        SplashScreen splash = toMainButtons();
        // Nine recorded launches make this start the tenth, which shows the rating prompt. Its
        // neutral button opens the market page for this package.
        app.getSharedPreferences("RateThisApp", 0).edit().putInt("rta_launch_times", 9).commit();
        HomeView home = play(splash, R.id.btn_start);
        alertButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("market://details?id=" + app.getPackageName() + "&referrer=huawei",
                shadowOf(home).getNextStartedActivity().getDataString());
    }
}
