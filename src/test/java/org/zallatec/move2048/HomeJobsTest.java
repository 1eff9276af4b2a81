package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zallatec.board.HomeJobsBase.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.zallatec.board.HomeJobsBase;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.settings.ProductActivity;
import org.zallatec.utils.Prefs;

/** The game screen's jobs, each reached from the launcher as a person reaches it. */
public class HomeJobsTest extends HomeJobsBase {

    private static final int[] STUCK_BUT_ONE = {2, 4, 2, 4, 4, 2, 4, 2, 64, 4, 2, 4, 8, 16, 32, 0};

    private static void alertButton(int which) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(which).performClick();
        idle(1);
    }

    @Test
    public void swipesMoveAndMergeTilesWithSoundScoreSpawnAndEndTheGameWhenStuck() throws Exception {
        HomeView home = toHome();
        ShadowSoundPool sounds = sounds(home);
        board(home, 2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        long coins = home.userStore.getRawCoins();
        swipe(home, 8, 0);
        assertEquals(3, tiles(home));
        swipe(home, 200, 30);
        assertEquals(4, at(home, 2, 0));
        assertEquals(4, at(home, 3, 0));
        assertEquals(3, tiles(home));
        assertEquals("4", home.scoreView.getText().toString());
        assertEquals(coins + 4, home.userStore.getRawCoins());
        assertTrue(sounds.wasResourcePlayed(R.raw.merge));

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
        assertEquals(64, at(home, 0, 3));
        assertEquals(2, started(home, GuideGameActivity.class).getIntExtra("guide_level", 0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void undoCostsCoinsAndWithoutEnoughLeadsToTheShop() throws Exception {
        HomeView home = toHome();
        board(home, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        swipe(home, -200, 0);
        assertEquals(8, home.getUndoCost());
        home.userStore.deductCoins(home.userStore.getRawCoins());
        tap(home, R.id.btn_undo_icon);
        press(R.id.dlg_btn_ok);
        started(home, ProductActivity.class);

        home.userStore.addCoins(100);
        tap(home, R.id.btn_undo_icon);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        press(R.id.dlg_btn_ok);
        assertEquals(2, at(home, 0, 0));
        assertEquals(2, at(home, 1, 0));
        assertEquals(2, tiles(home));
        assertEquals(100 - 8 + 4, home.userStore.getRawCoins());
        tap(home, R.id.btn_undo_icon);
        assertNull(dialog());
    }

    @Test
    public void aStuckBoardIsRevivedWithTheDailyReviveThenGivenUpAndRestarted() throws Exception {
        SplashScreen splash = toMainButtons();
        Prefs.putLong2("max_number", 512);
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
        assertNotNull(home.findViewById(R.id.btn_free_diamond));
        tap(home, R.id.btn_restart);
        assertEquals(2, tiles(home));
        assertEquals(View.GONE, home.findViewById(R.id.layer_pop).getVisibility());
        assertEquals("0", home.scoreView.getText().toString());
    }

    @Test
    public void restartFromTheMenuAsksThenStartsANewGame() throws Exception {
        HomeView home = toHome();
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
        Prefs.putLong2("REORGANIZE_BOARD", 1);
        HomeView home = play(splash, R.id.btn_start);
        board(home, 2, 4, 0, 0, 8, 0, 0, 16, 0, 1024, 0, 0, 0, 0, 0, 0);
        press(R.id.dlg_btn_ok);
        assertEquals(1024, at(home, 0, 3));
        assertEquals(2, at(home, 2, 2));
        assertEquals(2, Prefs.getLongOrZero("REORGANIZE_BOARD"));
    }
}
