/*
 * Checks the sliding-tile engine on a real game screen. setUp starts a stub server, points the
 * auth URL at it, clears the active network so the screen runs offline, builds HomeView and takes
 * the Game from its BoardView. Each test lays out cells through HomeJobsBase.board, which restores
 * them with no undo history and clears the ended and stuck flags, then calls move, undo,
 * reorganizeBoard or the save and load methods and reads cells, score, prefs, coins and dialogs.
 * Cells are given as four screen rows, so index i is column i % 4, row i / 4; directions are 0 up,
 * 1 right, 2 down, 3 left.
 */
package org.zallatec.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.quota.DailyQuota;
import org.zallatec.settings.ProductActivity;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.Prefs;

import stubserver.StubServer;

/** The engine's rules, played on the main game screen's board (offline). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private StubServer server;
    private HomeView home;
    private Game game;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Set before HomeView is built, so the property is in place when the screen starts.
        System.setProperty("elmeto.auth.url", server.baseUrl() + "/auth/");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home = Robolectric.buildActivity(HomeView.class).setup().get();
        game = ((BoardView) home.findViewById(R.id.board)).game;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lays out a board from 4 screen rows, and lets it move. */
    private void board(int... cells) {
        // HomeJobsBase reads the view's current game, so after a loadGame this acts on the new
        // game while at() still reads the field.
        HomeJobsBase.board(home, cells);
    }

    private int at(int x, int y) {
        // cells is indexed [column][row]; an empty cell is null and counts as 0.
        Tile t = game.grid.cells[x][y];
        return t == null ? 0 : t.getValue();
    }

    private int tiles() {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            n += at(i % 4, i / 4) == 0 ? 0 : 1;
        }
        return n;
    }

    private int sum() {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            n += at(i % 4, i / 4);
        }
        return n;
    }

    @Test
    public void tilesSlideAndMergeOnceAMove() {
        // Four 2s moved left: each pair merges once, giving 4, 4 in columns 0 and 1 and a score of
        // 4 + 4 = 8; the one spawned tile makes 3 tiles.
        board(2, 2, 2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(game.move(3));
        assertEquals(4, at(0, 0));
        assertEquals(4, at(1, 0));
        assertEquals(8, game.score);
        assertEquals(3, tiles());

        board(2, 2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Moved right, 2, 2, 4 gives 4, 4 in columns 2 and 3: the 4 already there does not merge
        // with the new 4 in the same move.
        assertTrue(game.move(1));
        assertEquals(4, at(2, 0));
        assertEquals(4, at(3, 0));

        // down and up follow the screen; the one new tile is a 2 or a 4
        board(2, 0, 0, 0, 2, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0);
        // Column 0 holds 2, 2, 4 from the top; moving down keeps the 4 at the bottom and merges
        // the 2s above it, so the sum less those 8 is the spawned tile.
        assertTrue(game.move(2));
        assertEquals(4, at(0, 3));
        assertEquals(4, at(0, 2));
        int spawned = sum() - 8;
        assertTrue(spawned == 2 || spawned == 4);
        board(0, 0, 0, 0, 0, 0, 0, 0, 4, 0, 0, 0, 4, 0, 0, 0);
        // The 4s in the bottom two rows of column 0 merge into 8 at the top.
        assertTrue(game.move(0));
        assertEquals(8, at(0, 0));

        // nothing can move left: no spawn, nothing to undo
        board(2, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertFalse(game.move(3));
        assertFalse(game.canUndo());
        assertEquals(2, tiles());
        // An out-of-range direction such as 7 also returns false.
        assertFalse(game.move(7));
    }

    @Test
    public void undoRestoresTheBoardAndCreditsTheMergedValue() {
        board(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(game.move(3));
        DiamondManager store = home.userStore;
        // Coins are read after the move, so the difference after undo is only what undo adds: 4,
        // the merged tile's value.
        long coins = store.getRawCoins();
        game.undo();
        assertEquals(2, at(0, 0));
        assertEquals(2, at(1, 0));
        assertEquals(2, tiles());
        assertEquals(0, game.score);
        assertFalse(game.canUndo());
        assertEquals(coins + 4, store.getRawCoins());
    }

    @Test
    public void aFullBoardWithNoPairEndsTheGameUntilUndone() {
        // One empty cell at (3, 3): moving right slides 8, 16, 32 over, and the spawn can only
        // land on (0, 3), next to 64 above and 8 to the right, so no pair is left and the board is
        // stuck.
        board(2, 4, 2, 4,
                4, 2, 4, 2,
                64, 4, 2, 4,
                8, 16, 32, 0);
        assertTrue(game.move(1));
        assertTrue(game.isStuck());
        assertFalse(game.move(3));
        // Undo brings back the empty corner and lifts the stuck state.
        game.undo();
        assertFalse(game.isStuck());
        assertEquals(0, at(3, 3));
    }

    @Test
    public void aStuckBoardRevivesFromTheDailyQuotaFirstThenTheRevivesThenOffersToPay() {
        Prefs.ensureCashEnabled();
        DailyQuota.addBonus(1); // the level's tier (1) and 1
        home.userStore.addFreeHelp(1);
        game.maxNumber = 512;
        // The expected counts trace the order: the first two passes leave the free help at 1, so
        // they draw on the daily quota, the third uses the free help, and the fourth finds none
        // left, so the board stays stuck and the purchase screen starts.
        for (int i = 0; i < 4; i++) {
            board(2, 4, 2, 4, 4, 2, 4, 2, 64, 4, 2, 4, 8, 16, 32, 0);
            assertTrue(game.move(1));
            // Each pass lays out the same stuck board again and accepts the dialog that the stuck
            // move brings up.
            ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
            assertEquals(i < 2 ? 1 : 0, home.userStore.getFreeHelpCount());
        }
        assertEquals(0, DailyQuota.getCount(0));
        assertEquals(0, home.userStore.getFreeHelpCount());
        assertTrue(game.isStuck());
        assertEquals(ProductActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewHighestNumberAbove2048MustDoubleTheStoredOne() {
        // With 2048 stored, a merge to 16384 leaves 2048 in prefs, while a merge to 4096, double
        // the stored value, is stored.
        Prefs.putLong("max_number", 2048);
        game.maxNumber = 2048;
        board(8192, 8192, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        game.move(3);
        assertEquals(2048, Prefs.getMaxNumber());

        board(2048, 2048, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        game.move(3);
        assertEquals(4096, Prefs.getMaxNumber());
    }

    @Test
    public void reorganizeSortsAlongTheSnakeAndRefusesBigTiles() {
        // Tiles 2, 4, 8, 16 and 1024 end in descending order along the snake, the bottom row left
        // to right and then the row above right to left; that row ends with two 2s, so six tiles
        // stand where five were laid out.
        board(2, 4, 0, 0, 8, 0, 0, 16, 0, 1024, 0, 0, 0, 0, 0, 0);
        game.reorganizeBoard();
        assertEquals(1024, at(0, 3));
        assertEquals(16, at(1, 3));
        assertEquals(8, at(2, 3));
        assertEquals(4, at(3, 3));
        assertEquals(2, at(3, 2));
        assertEquals(2, at(2, 2));
        assertEquals(6, tiles());

        // Any board with a 2048 on it makes reorganizeBoard throw.
        board(2048, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        try {
            game.reorganizeBoard();
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void levelsWithoutAPresetStartFromTwoRandomTiles() {
        // Level 10 has no preset cells, so newGame starts from two random tiles.
        Prefs.putLong("game_level", 10);
        game.newGame();
        assertEquals(2, tiles());
        assertNull(LevelBoard.forLevel(10).state.cellValues);
    }

    @Test
    public void aScorePastTheBestCarriesTheBestAlong() {
        Prefs.putLong("max_score", 1000);
        board(4, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The best starts at 1000 in both prefs and the game; the merge takes the score past it,
        // and the best follows the score into prefs and the best-score view.
        game.maxScore = 1000;
        game.score = 996;
        game.move(3);
        assertEquals(1008, game.score);
        assertEquals(1008, Prefs.getMaxScore());
        assertEquals("1008", ((TextView) home.findViewById(R.id.tv_best_score)).getText().toString());
    }

    @Test
    public void aSavedBoardComesBackWithItsUndoListOnlyWhileTheListMatches() {
        board(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        game.move(3);
        // saveState returns the saved text; loadGame replaces view.game, so the checks that follow
        // read view.game.
        String text = game.saveState();
        BoardView view = (BoardView) home.findViewById(R.id.board);
        view.loadGame(home);
        assertEquals(4, view.game.grid.cells[0][0].getValue());
        assertTrue(view.game.canUndo());

        // Writing that text back with persist after the reload keeps the board, but the next load
        // comes back with no undo.
        view.game.persist(text);
        view.loadGame(home);
        assertEquals(4, view.game.grid.cells[0][0].getValue());
        assertFalse(view.game.canUndo());

        // a stuck board with nothing to undo comes back as a new game; a given-up game leaves no save
        game = view.game;
        // A full checkerboard of 2s and 4s has no move left, so its save reloads as a new two-tile
        // game.
        board(2, 4, 2, 4, 4, 2, 4, 2, 2, 4, 2, 4, 4, 2, 4, 2);
        game.saveState();
        view.loadGame(home);
        // HomeJobsBase.tiles reads the view's current game, which the field no longer is after
        // this load.
        assertEquals(2, HomeJobsBase.tiles(home));
        view.game.giveUp();
        assertNull(view.game.saveState());
        assertEquals("", Prefs.getString("saved_grid0"));
    }

    @Test
    public void theTimedModeKeepsItsHeartsInTheSaveAndComesBackOverWithNoneLeft() {
        // Level 9 is the timed mode; loadGame starts it with 3 hearts.
        Prefs.putLong("game_level", 9);
        BoardView view = (BoardView) home.findViewById(R.id.board);
        view.loadGame(home);
        game = view.game;
        assertEquals(3, home.heartCount);
        board(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The heart count set before a save is what the reload brings back; with 0 hearts saved,
        // the reloaded game is blocked.
        home.setHearts(2);
        game.move(3);
        game.saveState();
        view.loadGame(home);
        assertEquals(2, home.heartCount);
        assertFalse(view.game.isBlocked());

        home.setHearts(0);
        view.game.saveState();
        view.loadGame(home);
        assertTrue(view.game.isBlocked());
    }

    @Test
    public void theBiggestTileOffACornerWarnsThenAsksAfterTwoMovesInARow() {
        Prefs.putLong("REORGANIZE_BOARD", 2);
        game.maxNumber = 256;
        // Kept to prove that the first off-corner move shows no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        // The 256 at (1, 1) moves left to (0, 1), off a corner: the first such move counts 1, the
        // second in a row counts 2 and shows a dialog, and a 256 moved into the corner (0, 0)
        // leaves the count at 2.
        board(0, 0, 0, 0, 0, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(game.move(3));
        assertEquals(1, Prefs.getLongOrZero("BIGNUMBER_CHECK_TIPS"));
        assertSame(before, ShadowDialog.getLatestDialog());
        board(0, 0, 0, 0, 0, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(game.move(3));
        assertEquals(2, Prefs.getLongOrZero("BIGNUMBER_CHECK_TIPS"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        board(0, 256, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertTrue(game.move(3));
        assertEquals(2, Prefs.getLongOrZero("BIGNUMBER_CHECK_TIPS"));
    }

    @Test
    public void aBigMergeIsCreditedOnlyOnceInItsCooldown() {
        DiamondManager store = home.userStore;
        for (int i = 0; i <= 3600; i++) {
            MergeCooldown.incrementCounter(0);
        }
        // After the counter has been advanced 3601 times, the first 4096 + 4096 merge earns coins
        // and the same merge right after earns none.
        board(4096, 4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        long coins = store.getRawCoins();
        game.move(3);
        assertTrue(store.getRawCoins() > coins);
        board(4096, 4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        coins = store.getRawCoins();
        game.move(3);
        assertEquals(coins, store.getRawCoins());
        // smaller merges have no cooldown
        board(2048, 2048, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        game.move(3);
        assertTrue(store.getRawCoins() > coins);
    }
}
