package org.zallatec.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.app.json.GameTestBase;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.move2048.BaseActivity;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.move2048.SplashScreen;
import org.zallatec.widget.PopMenuActivity;

/**
 * The app as a person reaches it: the manifest's launcher intent, the agreement, the splash and its
 * first-run guide, the login layer, "guest" and "start", against the stand-in servers on loopback.
 * Each step is a method, so that a test goes as far as its job needs and carries on from there.
 */
public abstract class FromLauncher extends GameTestBase {

    /** The click throttles are static: a new test's clock starts again below the last test's tap. */
    @Before
    public void forgetStaticTaps() {
        ReflectionHelpers.setStaticField(PopMenuActivity.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime2", 0L);
    }

    @Before
    public void pointSdksAtStandIns() {
        String base = server.baseUrl();
        System.setProperty("elmeto.auth.url", base + "/auth/");
        System.setProperty("elmeto.tips.url", base + "/tips/");
        System.setProperty("elmeto.pay.url", base + "/pay");
        System.setProperty("elmeto.config.url", base + "/game/config.xml");
        System.setProperty("elmeto.image.url", base + "/forum/images/");
        System.setProperty("elmeto.games.img.url", base + "/game/img/");
        System.setProperty("qiniu.upload.url", base + "/forum/upload");
        System.setProperty("elmeto.ip.location.url", base + "/location/ip");
        System.setProperty("elmeto.phone.location.url", base + "/location/mobile?mobile=");
    }

    /** The launcher intent's activity, created and resumed: the agreement dialog is the latest dialog. */
    protected Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
    }

    /** Ticks the agreement's box, agrees and grants the permissions asked; the splash that follows. */
    protected SplashScreen agree(Activity boot) {
        Dialog agreement = ShadowDialog.getLatestDialog();
        ((CheckBox) agreement.findViewById(cn.elmeto.ui.R.id.policy_check)).setChecked(true);
        agreement.findViewById(cn.elmeto.ui.R.id.policy_agree).performClick();
        answerPermissions(boot, true);
        return next(boot, SplashScreen.class);
    }

    /** Answers the activity's permission request (none once granted), as a person does in the system's dialog. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Launch, agree, the first-run guide and back from it: the splash with its login layer. */
    protected SplashScreen toLogin() throws Exception {
        SplashScreen splash = agree(launch());
        idle(3);
        Activity guide = next(splash, GuideGameActivity.class);
        guide.onBackPressed();
        splash = next(guide, SplashScreen.class);
        idle(3);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layer_login).getVisibility());
        return splash;
    }

    /** On to "guest": the splash with its main buttons, activated against the stand-in game server. */
    protected SplashScreen toMainButtons() throws Exception {
        SplashScreen splash = toLogin();
        splash.findViewById(R.id.btn_login_none).performClick();
        waitFor(() -> splash.findViewById(R.id.btn_start).getVisibility() == View.VISIBLE
                && splash.findViewById(R.id.layer_login).getVisibility() != View.VISIBLE);
        return splash;
    }

    /** On to "start": the game screen with its board. */
    protected HomeView toBoard() throws Exception {
        SplashScreen splash = toMainButtons();
        splash.findViewById(R.id.btn_start).performClick();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeView home = next(splash, HomeView.class);
        idle(1);
        return home;
    }

    /** The activity that the last one started, created and resumed; it must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Runs the main looper's work for that many seconds of its clock. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Waits up to 10 s for work on other threads, running the main looper meanwhile. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
