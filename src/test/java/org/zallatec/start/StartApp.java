package org.zallatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.zallatec.board.BoardView;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;

/**
 * The start command: the app from the manifest's launcher intent, with Robolectric as the host,
 * against the stand-in servers on loopback (started and pointed at by GameTestBase: a signed
 * config.xml naming the stand-in game server as dns1; the SDK addresses by FromLauncher). It goes
 * as a new user would: the agreement over BootActivity, the splash and its first-run guide, the
 * login layer, "guest", the main buttons, "start" and the game board, and saves a PNG of each
 * screen under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp (it is not a *Test, so it does not run with the tests).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends FromLauncher {

    /** Whether the screens are saved as pictures; StartTest walks the same path without. */
    protected boolean pictures() {
        return true;
    }

    @Test
    public void launcherToBoard() throws Exception {
        Activity boot = launch();
        shot("1-agreement", boot, ShadowDialog.getLatestDialog());
        SplashScreen splash = agree(boot);

        // the first run: the splash routes to the guide
        shot("2-splash", splash, null);
        idle(3);
        Activity guide = next(splash, GuideGameActivity.class);
        shot("3-guide", guide, null);
        guide.onBackPressed();

        // then the login layer; "guest" activates against the stand-in game server
        splash = next(guide, SplashScreen.class);
        idle(3);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layer_login).getVisibility());
        shot("4-login", splash, null);
        splash.findViewById(R.id.btn_login_none).performClick();
        SplashScreen loggedInSplash = splash;
        waitFor(() -> loggedInSplash.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE
                && loggedInSplash.findViewById(R.id.layer_login).getVisibility() != View.VISIBLE);
        shot("5-main-buttons", splash, null);

        // "start" opens the game with a board
        splash.findViewById(R.id.btn_start).performClick();
        waitFor(() -> shadowOf(loggedInSplash).peekNextStartedActivity() != null);
        Activity home = next(splash, HomeView.class);
        idle(1);
        BoardView board = home.findViewById(R.id.board);
        assertNotNull(board);
        assertTrue(board.isShown());
        shot("6-board", home, null);
    }

    /** A PNG of the screen, with a dialog drawn over its middle, under target/screens/. */
    private void shot(String name, Activity activity, Dialog dialog) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        if (!pictures()) {
            return;
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the board animates on its own frames (System.nanoTime): draw until they are done
        for (int frame = 0; frame < 10; frame++) {
            screen.draw(canvas);
            Thread.sleep(30);
        }
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
