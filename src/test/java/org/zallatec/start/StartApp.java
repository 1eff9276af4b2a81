package org.zallatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.app.json.GameTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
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
 * config.xml naming the stand-in game server as dns1). It goes as a new user would: the agreement
 * over BootActivity, the splash and its first-run guide, the login layer, "guest", the main
 * buttons, "start" and the game board, and saves a PNG of each screen under target/screens/.
 * Run it with: mvn -B test -Dtest=StartApp (it is not a *Test, so it does not run with the tests).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends GameTestBase {

    /** Whether the screens are saved as pictures; StartTest walks the same path without. */
    protected boolean pictures() {
        return true;
    }

    @Test
    public void launcherToBoard() throws Exception {
        // the SDK addresses that the code names, pointed at the stand-ins
        String base = server.baseUrl();
        System.setProperty("elmeto.auth.url", base + "/auth/");
        System.setProperty("elmeto.tips.url", base + "/tips/");
        System.setProperty("elmeto.pay.url", base + "/pay");
        System.setProperty("elmeto.config.url", base + "/game/config.xml");
        System.setProperty("elmeto.image.url", base + "/forum/images/");
        System.setProperty("elmeto.games.img.url", base + "/game/img/");
        System.setProperty("qiniu.upload.url", base + "/forum/upload");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity boot = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        shot("1-agreement", boot, agreement);
        ((CheckBox) agreement.findViewById(cn.elmeto.ui.R.id.policy_check)).setChecked(true);
        agreement.findViewById(cn.elmeto.ui.R.id.policy_agree).performClick();

        // the first run: the splash routes to the guide
        Activity splash = next(boot, SplashScreen.class);
        shot("2-splash", splash, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity guide = next(splash, GuideGameActivity.class);
        shot("3-guide", guide, null);
        guide.onBackPressed();

        // then the login layer; "guest" activates against the stand-in game server
        splash = next(guide, SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layer_login).getVisibility());
        shot("4-login", splash, null);
        splash.findViewById(R.id.btn_login_none).performClick();
        Activity splash2 = splash;
        waitFor(() -> splash2.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE
                && splash2.findViewById(R.id.layer_login).getVisibility() != View.VISIBLE);
        shot("5-main-buttons", splash, null);

        // "start" opens the game with a board
        splash.findViewById(R.id.btn_start).performClick();
        waitFor(() -> shadowOf(splash2).peekNextStartedActivity() != null);
        Activity home = next(splash, HomeView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BoardView board = home.findViewById(R.id.board);
        assertNotNull(board);
        assertTrue(board.isShown());
        shot("6-board", home, null);
    }

    /** The activity that the last one started, created and resumed; it must be of that class. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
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
