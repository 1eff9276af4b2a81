package org.zallatec.board.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.zallatec.board.Tile;
import org.zallatec.move2048.LevelJobsTest;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.start.FromLauncher;
import org.zallatec.utils.Prefs;

/** The tutorial, levels 1–5, reached from the launcher: the first run's guide and the help menu's. */
public class GuideJobsTest extends FromLauncher {
    /** The move direction (0 up, 1 right, 2 down, 3 left) of each hint value 1–4 that the finger shows. */
    static final int[] DIRECTION_OF_HINT = {-1, 0, 2, 3, 1};

    static String text(GuideGameActivity guide, int id) {
        return ((TextView) guide.findViewById(id)).getText().toString();
    }

    static int at(GuideGameActivity guide, int x, int y) {
        Tile t = guide.board.game.grid.cells[x][y];
        return t == null ? 0 : t.getValue();
    }

    static int tiles(GuideGameActivity guide) {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            n += at(guide, i % 4, i / 4) == 0 ? 0 : 1;
        }
        return n;
    }

    /** The step's dialog, read and closed with its OK; its message. */
    static String closeDialog(GuideGameActivity guide) {
        String msg = text(guide, R.id.tv_guide_dlg_msg);
        guide.findViewById(R.id.btn_guide_dlg_ok).performClick();
        idle(1);
        return msg;
    }

    /** Swipes the way the finger shows; when that was a move to take back, undoes it and swipes again. */
    static boolean followFinger(GuideGameActivity guide) {
        idle(1);
        int hint = ((GuideRepeatingStepTask) guide.pendingHint).step;
        boolean moved = guide.board.game.move(DIRECTION_OF_HINT[hint]);
        if (text(guide, R.id.tv_tips_title).equals("请按【撤销】按钮回退")) {
            guide.findViewById(R.id.btn_undo_icon).performClick();
            idle(1);
            return followFinger(guide);
        }
        return moved;
    }

    /** Plays the level the way the finger shows, to its end dialog; the dialog's message. */
    static String playToTheEnd(GuideGameActivity guide) {
        closeDialog(guide);
        for (int i = 0; i < 20 && !"搞定".equals(text(guide, R.id.tv_tips)); i++) {
            assertTrue(followFinger(guide));
        }
        assertEquals("搞定", text(guide, R.id.tv_tips));
        idle(2);
        assertEquals("恭喜完成", text(guide, R.id.tv_guide_dlg_title));
        return text(guide, R.id.tv_guide_dlg_msg);
    }

    @Test
    public void theFirstRunsGuideShowsStepsRefusesBadMovesUndoesAndEndsAtTheMenu() throws Exception {
        SplashScreen splash = agree(launch());
        idle(3);
        GuideGameActivity guide = next(splash, GuideGameActivity.class);
        idle(1);
        assertEquals(512, at(guide, 0, 3));
        assertEquals(2, at(guide, 3, 1));
        assertTrue(closeDialog(guide).startsWith("2048其实很简单"));
        assertEquals("请沿着蛇形排队的队尾方向逐步合并数字", text(guide, R.id.tv_tips));
        // the path ring comes 2 s after the step, the finger (left) after 1 s
        idle(1);
        // the ring went along the path to its last cell, (0, 3)
        FrameLayout.LayoutParams ring = (FrameLayout.LayoutParams) guide.findViewById(R.id.ring).getLayoutParams();
        GuideBoardView board = guide.board;
        assertEquals(board.cellSize, ring.width);
        assertEquals(board.offsetX + board.cellGap, ring.leftMargin);
        assertEquals(board.offsetY + 3 * board.cellSize + 4 * board.cellGap, ring.topMargin);
        assertEquals(3, ((GuideRepeatingStepTask) guide.pendingHint).step);

        // nothing moves down: refused
        assertFalse(guide.board.game.move(2));
        assertEquals("这一步不太好，请【撤销】后换个方向试试", text(guide, R.id.tv_tips));
        // up moves, off the path: every move is refused until undone
        assertTrue(guide.board.game.move(0));
        assertEquals("请按【撤销】按钮回退", text(guide, R.id.tv_tips_title));
        assertFalse(guide.board.game.move(3));
        guide.findViewById(R.id.btn_undo_icon).performClick();
        assertEquals(2, at(guide, 0, 1));
        assertEquals(10, tiles(guide));
        assertEquals("请沿着蛇形排队的队尾方向逐步合并数字", text(guide, R.id.tv_tips));

        // left as the finger shows: the two 2s merge and the step's tile comes
        assertTrue(followFinger(guide));
        assertEquals(4, at(guide, 0, 1));
        assertEquals(10, tiles(guide));
        assertTrue(guide.board.game.canUndo());
        for (int i = 0; i < 20 && !"搞定".equals(text(guide, R.id.tv_tips)); i++) {
            assertTrue(followFinger(guide));
        }
        assertEquals(1024, at(guide, 0, 3));
        idle(2);
        assertTrue(text(guide, R.id.tv_guide_dlg_msg).contains("合成了一个1024"));
        guide.findViewById(R.id.btn_guide_dlg_ok).performClick();
        next(guide, SplashScreen.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theHelpMenusGuideLeadsThroughLevelsTwoToFiveAndAsksToReorganizeTheBoard() throws Exception {
        SplashScreen splash = toMainButtons();
        // 256 reached, as the board records it
        Prefs.putLong("max_number", 256);
        idle(1);
        splash.findViewById(R.id.btn_show_help).performClick();
        idle(1);
        splash.findViewById(R.id.btn_help_guide_1).performClick();
        GuideGameActivity guide = next(splash, GuideGameActivity.class);
        idle(1);
        for (int level = 2; level <= 5; level++) {
            assertEquals(TutorialLevel.getLevel(level).title, text(guide, R.id.tv_guide_dlg_title));
            playToTheEnd(guide);
            guide.findViewById(R.id.btn_guide_dlg_ok).performClick();
            idle(1);
        }
        assertEquals(1, Prefs.getLongOrZero("REORGANIZE_BOARD"));
        next(guide, SplashScreen.class);
    }

    @Test
    public void below256TheFourthLevelEndsAtTheMenuAndTheFifthLeavesTheBoardAsItIs() {
        Prefs.putLong("max_number", 128);
        for (int level = 4; level <= 5; level++) {
            GuideGameActivity guide = Robolectric.buildActivity(GuideGameActivity.class,
                    new Intent().putExtra("guide_level", level)).setup().get();
            idle(1);
            playToTheEnd(guide);
            guide.findViewById(R.id.btn_guide_dlg_ok).performClick();
            next(guide, SplashScreen.class);
        }
        assertEquals(0, Prefs.getLongOrZero("REORGANIZE_BOARD"));
    }
}
