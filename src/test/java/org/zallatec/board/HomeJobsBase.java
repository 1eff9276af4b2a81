package org.zallatec.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.elmeto.auth.widget.MessageDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.start.FromLauncher;
import org.zallatec.utils.Prefs;

/**
 * The game screen reached from the launcher (its controller kept, so that a test can pause and
 * leave it), with a board laid out by the test, swipes by touch and the dialogs' buttons.
 */
public abstract class HomeJobsBase extends FromLauncher {
    protected ActivityController<HomeView> screen;
    private boolean authLater;

    /** From the splash's main buttons, a tap on that button: the game screen it opens. */
    protected HomeView play(SplashScreen splash, int button) throws Exception {
        idle(2);
        splash.findViewById(button).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        screen = Robolectric.buildActivity(HomeView.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle(1);
        if (!authLater) {
            // the real-name check asks an unverified player once: "later" (the play-time countdown runs)
            waitFor(() -> authDialog() != null);
            authDialog().findViewById(R.id.auth_message_cancel).performClick();
            authLater = true;
            idle(1);
        }
        return screen.get();
    }

    private static Dialog authDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof MessageDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /** Launch, agree, guest, "start". */
    protected HomeView toHome() throws Exception {
        return play(toMainButtons(), R.id.btn_start);
    }

    public static Game game(HomeView home) {
        return ((BoardView) home.findViewById(R.id.board)).game;
    }

    /** Lays out the board from 4 screen rows, with no undo history, and lets it move. */
    public static void board(HomeView home, int... cells) {
        Game game = game(home);
        LevelBoard b = new LevelBoard();
        b.state.cellValues = cells;
        game.restoreState(b);
        game.clearHistory();
        game.ended = false;
        game.stuck = false;
    }

    /** The game's score and its best merge, as a game that went so far holds them. */
    public static void scored(HomeView home, long score, long bestMerge) {
        game(home).score = score;
        game(home).bestMerge = bestMerge;
        game(home).refreshView(false);
    }

    /** The board's sound pool, as Robolectric records what it plays. */
    public static ShadowSoundPool sounds(HomeView home) throws Exception {
        java.lang.reflect.Field f = BoardView.class.getDeclaredField("soundPool");
        f.setAccessible(true);
        return shadowOf((android.media.SoundPool) f.get(home.findViewById(R.id.board)));
    }

    /** The highest number that the player has reached, as the game and the prefs hold it. */
    public static void reached(HomeView home, long number) {
        Prefs.putLong("max_number", number);
        game(home).maxNumber = number;
    }

    /** The tile at column x, row y; 0 for an empty cell. */
    public static int at(HomeView home, int x, int y) {
        Tile t = game(home).grid.cells[x][y];
        return t == null ? 0 : t.getValue();
    }

    public static int tiles(HomeView home) {
        int n = 0;
        for (int i = 0; i < 16; i++) {
            n += at(home, i % 4, i / 4) == 0 ? 0 : 1;
        }
        return n;
    }

    /** A finger down in the board's middle, moved by (dx, dy) and lifted. */
    public static void swipe(HomeView home, float dx, float dy) {
        View view = home.findViewById(R.id.board);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view of the screen after the throttle's second, and the looper run. */
    public static void tap(Activity screen, int id) {
        idle(1);
        screen.findViewById(id).performClick();
        idle(1);
    }

    /** The game menu (the settings icon), then one of its items. */
    public static void menu(HomeView home, int item) {
        tap(home, R.id.btn_settings_icon);
        tap(home, item);
    }

    /** The intent that the activity started next, of that screen (null: a chooser's). */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected == null ? Intent.ACTION_CHOOSER : expected.getName(),
                expected == null ? intent.getAction() : intent.getComponent().getClassName());
        return intent;
    }

    /** The latest dialog, showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.isShowing() ? d : null;
    }

    /** A button of the latest (app's own) dialog: R.id.dlg_btn_ok or dlg_btn_cancel. */
    public static void press(int button) {
        dialog().findViewById(button).performClick();
        idle(1);
    }
}
