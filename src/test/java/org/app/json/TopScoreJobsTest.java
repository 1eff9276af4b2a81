/*
 * Drives the leaderboard screen from the splash: the helper clicks the ranking button, then the
 * picker's board 1, and returns the TopScoreActivity that started. The tests add players through
 * game and post the own score through api, then check the activity's records, its loaded window
 * start and its text views after drags, tab and menu taps, a nickname dialog, or a stopped server.
 * Loading finishes later, so each check after a tap or drag goes through waitFor.
 */
package org.app.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.start.ScreensFromLauncher;

/** The leaderboard from the splash's ranking picker: tabs, boards, paging both ways, my rank, the nickname. */
public class TopScoreJobsTest extends ScreensFromLauncher {

    /** The splash's "ranking" button, then the picker's board 1: the leaderboard with its first page. */
    private TopScoreActivity toTopScores(SplashScreen splash) throws Exception {
        splash.findViewById(R.id.btn_top).performClick();
        idle(1);
        splash.findViewById(R.id.btn_top_1).performClick();
        TopScoreActivity top = next(splash, TopScoreActivity.class);
        idle(1);
        return top;
    }

    @Test
    public void leaderboardPagesBothWaysJumpsToMyRankAndSwitchesTabsAndBoards() throws Exception {
        // Scores run from 1000 to 45000, so player 45 leads and players 21 to 45 beat the own
        // 20500 posted next, which puts the own rank at 26.
        for (int i = 1; i <= 45; i++)
            game.addPlayer("玩家" + i, 1, 1024, i * 1000L);
        SplashScreen splash = toMainButtons();
        assertTrue(call(r -> api.updateScore(1, 512, 20500, r)).ok != null);

        TopScoreActivity top = toTopScores(splash);
        // The first page holds 30 of 46 entries (the 45 players plus the own).
        waitFor(() -> top.records.size() == 30);
        assertEquals("玩家45", top.records.get(0).name);
        assertEquals(top.rankTitle(26), text(top, R.id.tv_myrank));
        // Dragging by -300 loads the rest, down to player 1 at index 45.
        drag(top.listView, -300);
        waitFor(() -> top.records.size() == 46);
        assertEquals("玩家1", top.records.get(45).name);

        // My rank loads a window that starts at index 17 (position 18) and runs to the end: 46 −
        // 17 = 29 records.
        tap(top, R.id.btn_my_rank);
        waitFor(() -> top.records.size() == 29 && top.loadedStart == 17);
        assertEquals(18, top.records.get(0).pos);
        // Dragging the other way loads the earlier entries back in, so the window starts at 0
        // again.
        drag(top.listView, 300);
        waitFor(() -> top.records.size() == 46 && top.loadedStart == 0);
        assertEquals(1, top.records.get(0).pos);

        // No one has scored on the one-day board, so it is empty and the own rank reads "?".
        tap(top, R.id.btn_nav_oneday);
        waitFor(() -> top.records.isEmpty() && "?".equals(text(top, R.id.tv_myrank)));
        tap(top, R.id.btn_nav_total);
        waitFor(() -> top.records.size() == 30);
        tap(top, R.id.btn_nav_bonus);
        waitFor(() -> top.records.isEmpty());
        // The first menu tap is expected to switch to rank type 2, an empty board; the second
        // hides the tab group.
        tap(top, R.id.nav_menu);
        assertEquals(2, top.rankType);
        waitFor(() -> top.records.isEmpty() && "?".equals(text(top, R.id.tv_myrank)));
        tap(top, R.id.nav_menu);
        assertEquals(View.GONE, top.findViewById(R.id.btn_nav_radiogroup).getVisibility());
    }

    @Test
    public void theBonusLevelBoardOpensWithItsTitle() throws Exception {
        SplashScreen splash = toMainButtons();
        // Opens board 4 through the static start rather than the picker; with no entries the
        // notice says there is no more.
        TopScoreActivity.start(splash, 4);
        TopScoreActivity top = next(splash, TopScoreActivity.class);
        assertEquals(app.getString(R.string.title_top_type4), text(top, R.id.nav_title));
        assertEquals(app.getString(R.string.top_head_score), text(top, R.id.tv_top_title_score));
        waitFor(() -> app.getString(R.string.hint_update_nomore).equals(notice()));
    }

    @Test
    public void aNicknameWithASensitiveWordIsRefusedAndAGoodOneIsSetAndShown() throws Exception {
        TopScoreActivity top = toTopScores(toMainButtons());
        tap(top, R.id.btn_set_name);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        // A name with a refused word brings the toast and leaves the server's name for the own uid
        // null.
        name.setText("大傻逼");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        assertEquals("昵称含有不文明用语，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, game.nameOf(api.getUid()));

        tap(top, R.id.btn_set_name);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("小明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "小明".equals(text(top, R.id.tv_mynick)));
        assertEquals("小明", game.nameOf(api.getUid()));
        assertEquals("小明", ApiClient.getSavedName());
    }

    @Test
    public void aBoardThatCannotBeLoadedSaysSo() throws Exception {
        SplashScreen splash = toMainButtons();
        // The server stops before the board opens, so the load fails, the list stays empty and the
        // own nick reads "???".
        server.stop();
        TopScoreActivity top = toTopScores(splash);
        waitFor(() -> app.getString(R.string.hint_update_error).equals(notice()));
        assertTrue(top.records.isEmpty());
        assertEquals("???", text(top, R.id.tv_mynick));
    }
}
