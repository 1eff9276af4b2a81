package org.zallatec.board.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zallatec.board.Tile;
import org.zallatec.move2048.R;

import stubserver.StubServer;

/** The first tutorial level: its board, its opening dialog, and a guided move. */
@RunWith(RobolectricTestRunner.class)
public class GuideGameTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        System.setProperty("elmeto.auth.url", server.baseUrl() + "/auth/");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int at(GuideBoard game, int x, int y) {
        Tile t = game.grid.cells[x][y];
        return t == null ? 0 : t.getValue();
    }

    @Test
    public void levelOneLoadsItsBoardAndGuidesTheFirstMove() {
        GuideGameActivity activity = Robolectric.buildActivity(GuideGameActivity.class,
                new Intent().putExtra("guide_level", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GuideBoard game = (GuideBoard) ((GuideBoardView) activity.findViewById(R.id.board)).game;
        assertEquals(2, at(game, 0, 1));
        assertEquals(2, at(game, 3, 1));
        assertEquals(512, at(game, 0, 3));
        assertEquals(64, at(game, 3, 3));

        TextView prompt = (TextView) activity.findViewById(R.id.tv_guide_dlg_msg);
        assertTrue(prompt.getText().toString().startsWith("2048其实很简单"));
        activity.findViewById(R.id.btn_guide_dlg_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.move(3));
        assertEquals(4, at(game, 0, 1));
        int twos = 0;
        int tiles = 0;
        for (int i = 0; i < 16; i++) {
            int v = at(game, i % 4, i / 4);
            tiles += v == 0 ? 0 : 1;
            twos += v == 2 ? 1 : 0;
        }
        // the two 2s merged and the step's hint spawned one 2
        assertEquals(10, tiles);
        assertEquals(1, twos);
        assertTrue(game.canUndo());
    }
}
