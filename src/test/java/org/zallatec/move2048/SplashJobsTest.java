/*
 * Robolectric tests that drive the app from the launcher intent through the consent dialog, the
 * splash, its login layer and the main menu. The helpers inherited from FromLauncher (launch,
 * agree, next, idle, waitFor, toLogin, toMainButtons, call) step the activities and the test
 * server. Before each test the static online-config cache of PopMenuActivity is emptied. After
 * each test the player-id system property that decides the sign-in result is cleared. The small
 * helpers here read dialog texts, toasts and visibility, and answer a dialog by tapping its OK
 * once the expected text shows. menu() drops the pending sign-in start, so that started() and
 * getNextStartedActivity() see only what a tap opens.
 */
package org.zallatec.move2048;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.zallatec.board.HomeJobsBase.tap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.board.Game;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.start.FromLauncher;
import org.zallatec.utils.Prefs;
import org.zallatec.widget.PopMenuActivity;

import cn.elmeto.utils.pay.PayManager;

/** The launcher's and the main menu's jobs, each from the launcher intent. */
public class SplashJobsTest extends FromLauncher {

    /**
     * Static fields outlive a single test in the same JVM. Resetting them makes every test start
     * as a process that has never fetched the online config, which
     * moreGamesOfflineAndFromTheServer relies on when it waits for that config to arrive.
     */
    @Before
    public void freshProcess() {
        PopMenuActivity.onlineConfig = null;
        PopMenuActivity.lastConfigTime = -1;
        PopMenuActivity.moreGamesData = null;
    }

    /**
     * The sign-in answers with the player named by this property. Clearing it means the next test
     * starts with nobody signed in, as huaweiLoginFailsWithNobodySignedIn expects.
     */
    @After
    public void signOut() {
        System.clearProperty("hms.player.id");
    }

    /** A later start: the agreement is already given, so the launcher goes straight to the splash. */
    private SplashScreen relaunch() throws Exception {
        SplashScreen splash = next(launch(), SplashScreen.class);
        // Lets the splash's delayed routing run, so the caller sees the final layer and buttons.
        idle(3);
        return splash;
    }

    /**
     * Returns null instead of failing when the view is missing or is not a TextView, so waitFor
     * predicates can poll a dialog that is not built yet.
     */
    private static String text(Dialog d, int id) {
        View v = d.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String toast() {
        // The toast may be posted from a handler, so the looper runs once before the latest toast
        // is read.
        idle(1);
        Toast t = ShadowToast.getLatestToast();
        // The toast library sets its own TextView as the toast's view, so the text is read from
        // that view; a plain toast falls back to the shadow's recorded text.
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast of the app's toast library showed this text, whatever came after it. */
    private static boolean toasted(String text) {
        // Checks every toast shown since the test began, not just the latest, so a later toast
        // from unrelated requests cannot hide the one sought.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (t.getView() instanceof TextView && text.equals(((TextView) t.getView()).getText().toString()))
                return true;
        return false;
    }

    private static boolean shown(Activity a, int id) {
        // isShown is true only if the view and every ancestor are visible, so a button inside a
        // hidden layer counts as not shown.
        return a.findViewById(id).isShown();
    }

    @Test
    public void agreeingStartsTheSdksAndRoutesTheFirstRunToTheGuide() throws Exception {
        // Emptied first, so the emptiness check below measures only this launch.
        PayManager.channels.clear();
        Activity boot = launch();
        assertTrue("nothing starts before consent", PayManager.channels.isEmpty());
        SplashScreen splash = agree(boot);
        assertFalse(PayManager.channels.isEmpty());
        // onKeyDown returning true means back is consumed while the splash is still deciding where
        // to go, so the app is not left mid-routing.
        assertTrue("back waits for the routing", splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(3);
        // The default of 0 makes a missing extra fail the check; the first run must ask for guide
        // level 1.
        assertEquals(1, next(splash, GuideGameActivity.class).getIntent().getIntExtra("guide_level", 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
    }

    @Test
    public void refusingTheAgreementClosesTheApp() throws Exception {
        Activity boot = launch();
        // Tapping the consent dialog's exit button must finish the launcher without starting
        // anything.
        ShadowDialog.getLatestDialog().findViewById(cn.elmeto.ui.R.id.policy_exit).performClick();
        idle(1);
        assertTrue(boot.isFinishing());
        assertNull(shadowOf(boot).getNextStartedActivity());
    }

    @Test
    public void laterRunsGoStraightToTheMainButtons() throws Exception {
        // The first run is carried through consent and login, then closed, so the relaunch finds
        // the agreement and the account already stored.
        toMainButtons().finish();
        SplashScreen splash = relaunch();
        assertFalse(shown(splash, R.id.layer_login));
        assertTrue(shown(splash, R.id.btn_start));
        assertTrue(shown(splash, R.id.btn_level));
    }

    @Test
    public void guestWithTheServerDownIsOfferedOfflineMode() throws Exception {
        SplashScreen splash = toLogin();
        // With the test server stopped, the guest activation request fails, and that failure is
        // what brings up the offline-mode question; answering OK shows the main buttons.
        server.stop();
        splash.findViewById(R.id.btn_login_none).performClick();
        answer("激活失败，是否进入离线模式？");
        assertTrue(shown(splash, R.id.btn_start));
    }

    /** The Huawei sign-in that the splash started: the stand-in HMS Core answers with the player. */
    private static void signIn(SplashScreen splash) {
        // Takes the pending started-for-result intent and returns RESULT_OK with an empty intent;
        // which player results is decided by the hms.player.id property, so with it unset the
        // sign-in fails.
        Intent signIn = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(signIn, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void huaweiLoginFailsWithNobodySignedInThenReachesTheMainButtons() throws Exception {
        SplashScreen splash = toLogin();
        signIn(splash); // the login layer's own sign-in
        // The failure is handled asynchronously, so the dialog title is polled rather than read at
        // once.
        waitFor(() -> "华为账号登陆失败".equals(text(ShadowDialog.getLatestDialog(), R.id.dlg_title)));
        assertTrue(shown(splash, R.id.layer_login));

        // With a player id now set, tapping the login button starts a new sign-in that succeeds
        // and hides the login layer.
        System.setProperty("hms.player.id", "p2001");
        idle(1);
        splash.findViewById(R.id.btn_login_weixin).performClick();
        signIn(splash);
        waitFor(() -> shown(splash, R.id.btn_start) && !shown(splash, R.id.layer_login));
    }

    /** Taps "bind Huawei" a second after the last throttled tap, and signs in. */
    private static void bind(SplashScreen splash) {
        idle(1);
        splash.findViewById(R.id.btn_bind_wx).performClick();
        signIn(splash);
    }

    /** Waits for the latest dialog to show this message, then taps its OK. */
    private static void answer(String message) throws Exception {
        // The dialog must be non-null and showing before its message is compared, because an older
        // dialog can stay the latest while a request is still running.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(text(ShadowDialog.getLatestDialog(), R.id.dlg_msg)));
        idle(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        // Runs the OK handler's follow-up work, such as a restart or another sign-in, before the
        // caller continues.
        idle(1);
    }

    @Test
    public void bindingHuaweiNewOrOwnedByAnotherGame() throws Exception {
        // Set before reaching the menu, so both the login layer's sign-in and the bind use the
        // same player.
        System.setProperty("hms.player.id", "p3001");
        SplashScreen splash = toMainButtons();
        bind(splash);
        answer("绑定成功");
        // later runs of a bound player sign in silently; binding again only tells it is bound
        splash.finish();
        SplashScreen later = relaunch();
        // Request code 3000 marks the silent sign-in that the relaunched splash starts by itself
        // for a bound player.
        assertEquals(3000, shadowOf(later).getNextStartedActivityForResult().requestCode);
        idle(1);
        later.findViewById(R.id.btn_bind_wx).performClick();
        answer("您重装或更换手机时可以使用华为账号登陆，找回账号相关信息");

        // another phone: a new guest without progress is told to log in with that account instead
        Prefs.resetPreferences();
        splash.apiClient.reloadSession();
        SplashScreen other = agree(launch());
        idle(3);
        other.findViewById(R.id.btn_login_none).performClick();
        waitFor(() -> shown(other, R.id.btn_start));
        bind(other);
        // Answering OK clears the local data and starts a new splash, which shows the login layer
        // again.
        answer("该华为账号已注册过了，您是否要清除本地数据，重新使用华为账号登陆呢？");
        SplashScreen restarted = next(other, SplashScreen.class);
        idle(3);
        assertTrue(shown(restarted, R.id.layer_login));

        // a guest with progress is asked to force the bind, and forcing moves it over
        restarted.findViewById(R.id.btn_login_none).performClick();
        waitFor(() -> shown(restarted, R.id.btn_start));
        // A successful score upload (ok set) gives this guest progress, which turns the bind
        // outcome into the force-bind question instead of the log-in-instead one.
        assertTrue(call(r -> restarted.apiClient.updateScore(1, 256, 3000, r)).ok != null);
        bind(restarted);
        answer("当前华为账号，已绑定了本游戏的其他账号，是否解除原来的绑定，强制绑定到当前游戏账号上？");
        // Confirming the force bind starts one more sign-in, answered here before the confirmation
        // message appears.
        signIn(restarted);
        answer("已解除当前华为账号原来绑定的游戏账号，重新绑定到当前游戏账号上");
    }

    /** The main buttons, with the login layer's own Huawei sign-in (left unanswered) cleared. */
    private SplashScreen menu() throws Exception {
        SplashScreen splash = toMainButtons();
        // The login layer's sign-in stays queued as a started activity; clearing the queue keeps
        // it from being returned by started() or getNextStartedActivity().
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    /** Starts the next activity from this one and checks its class; its intent. */
    private static Intent started(Activity from, Class<?> expected) {
        // Lets a posted start run; the intent is consumed without building the activity.
        idle(1);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void startClassicAndSpeedOpenTheBoard() throws Exception {
        SplashScreen splash = menu();
        // Classic is hidden on the first menu. Speed opens the board at level 9; on the next run
        // classic appears and opens level 0.
        assertFalse(shown(splash, R.id.btn_classic));
        splash.findViewById(R.id.btn_speed).performClick();
        next(splash, HomeView.class);
        assertEquals(9, Game.getCurrentLevel());

        SplashScreen again = relaunch();
        again.findViewById(R.id.btn_classic).performClick();
        next(again, HomeView.class);
        assertEquals(0, Game.getCurrentLevel());

        SplashScreen third = relaunch();
        // After a game has been played, the start button reads "continue", and starting finishes
        // the splash behind the board.
        assertEquals(third.getString(R.string.action_continue), ((TextView) third.findViewById(R.id.btn_start)).getText().toString());
        third.findViewById(R.id.btn_start).performClick();
        next(third, HomeView.class);
        assertTrue(third.isFinishing());
    }

    @Test
    public void startOnAnotherPhoneLoadsTheAccountsCloudSavesFirst() throws Exception {
        // The player signs in and uploads a score and a save for slot 3, so the server holds
        // progress for it.
        System.setProperty("hms.player.id", "p4001");
        SplashScreen splash = toLogin();
        signIn(splash);
        waitFor(() -> shown(splash, R.id.btn_start));
        assertTrue(call(r -> splash.apiClient.updateScore(1, 128, 1500, r)).ok != null);
        assertTrue(call(r -> splash.apiClient.saveGame(3, "2,4,8,16", 20, 1500, r)).ok != null);

        // Another phone, as above: the login layer's own sign-in finds the same player and marks
        // cloud saves as pending (isLoadAll).
        Prefs.resetPreferences();
        splash.apiClient.reloadSession();
        SplashScreen other = agree(launch());
        idle(3);
        signIn(other); // the login layer's own Huawei login
        waitFor(() -> shown(other, R.id.btn_start));
        assertTrue(Prefs.isLoadAll());
        // Cleared so the waitFor below sees only the start caused by the tap, which follows the
        // cloud load.
        shadowOf(other).clearNextStartedActivities();
        other.findViewById(R.id.btn_start).performClick();
        waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        next(other, HomeView.class);
        // The save for slot 3 lands under saved_grid3, and the pending flag is cleared once
        // loaded.
        assertEquals("2,4,8,16", Prefs.getStringOrDefault("saved_grid3", ""));
        assertFalse(Prefs.isLoadAll());
    }

    @Test
    public void levelSelectNeedsA512() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_level).performClick();
        idle(1);
        // Below 512 the tap only shows a dialog and starts nothing. After putMaxNumber(512) the
        // level screen opens and the splash finishes.
        assertEquals("至少合成512，才能选择开局模式", text(ShadowDialog.getLatestDialog(), R.id.dlg_msg));
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(1);

        Prefs.putMaxNumber(512);
        splash.findViewById(R.id.btn_level).performClick();
        next(splash, LevelActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void treasureBoxCreditsItsRewardsThreeTimesADay() throws Exception {
        SplashScreen splash = menu();
        org.zallatec.utils.DiamondManager wallet = org.zallatec.utils.DiamondManager.getInstance(splash);
        // Baselines taken before the tap, so the checks measure only the box's reward.
        long diamonds = wallet.getDiamondCount(), revives = wallet.getFreeHelpCount();
        View box = splash.findViewById(R.id.iv_box);
        assertTrue(box.isShown());
        box.performClick();
        assertTrue(answerTitled("第1个宝箱").endsWith("获得1次复活机会"));
        // Only a lower bound of 10 diamonds is checked; the revive reward is checked exactly as
        // one.
        assertTrue(wallet.getDiamondCount() >= diamonds + 10);
        assertEquals(revives + 1, wallet.getFreeHelpCount());

        // Taps alternate open and close: 273 opens box 1, 278 closes, 280 opens box 2, 282 closes,
        // 283 opens box 3, 285 closes, and the seventh tap at 286 gets the daily-limit toast.
        box.performClick(); // a second tap closes it
        assertEquals("宝箱已关闭", toast());
        box.performClick();
        answerTitled("第2个宝箱");
        box.performClick();
        box.performClick();
        answerTitled("第3个宝箱");
        box.performClick();
        box.performClick();
        // The box is disabled while it is handled, so the toast is read only after it is enabled
        // again and closed.
        waitFor(() -> box.isEnabled() && !splash.boxOpen);
        assertEquals("今天的宝箱已经开完了", toast());
    }

    /** Waits for the latest dialog to have this title, taps its OK; its message. */
    private static String answerTitled(String title) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(text(ShadowDialog.getLatestDialog(), R.id.dlg_title)));
        String message = text(ShadowDialog.getLatestDialog(), R.id.dlg_msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_btn_ok).performClick();
        idle(1);
        return message;
    }

    @Test
    public void helpMenuOpensItsFivePagesAndTheGuides() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_show_help).performClick();
        // The two arrays are paired by index: each page button must open HtmlActivity with the
        // matching title.
        int[] pages = {R.id.btn_help_title_1, R.id.btn_help_title_2, R.id.btn_help_title_3, R.id.btn_help_title_4, R.id.btn_help_title_5};
        int[] titles = {R.string.help_title_1, R.string.help_title_2, R.string.help_title_3, R.string.help_title_4, R.string.help_title_5};
        for (int i = 0; i < 5; i++) {
            tap(splash, pages[i]);
            Intent page = started(splash, org.zallatec.settings.HtmlActivity.class);
            assertEquals(splash.getString(titles[i]), page.getStringExtra("EXT_TITLE_ID"));
            // Builds the page from the captured intent to check it loads non-empty content.
            Activity html = org.robolectric.Robolectric.buildActivity(org.zallatec.settings.HtmlActivity.class, page).setup().get();
            assertTrue(((TextView) html.findViewById(R.id.tvHtml)).getText().length() > 0);
        }
        tap(splash, R.id.btn_help_guide_0);
        // The first guide always opens level 1. The second is refused below 128 and opens level 2
        // once the max number reaches 128.
        assertEquals(1, started(splash, GuideGameActivity.class).getIntExtra("guide_level", 0));
        tap(splash, R.id.btn_help_guide_1);
        assertEquals("至少合成128，才能查看更多技巧演示", text(ShadowDialog.getLatestDialog(), R.id.dlg_msg));
        Prefs.putMaxNumber(128);
        tap(splash, R.id.btn_help_guide_1);
        assertEquals(2, started(splash, GuideGameActivity.class).getIntExtra("guide_level", 0));
    }

    @Test
    public void rankingPickerOpensEachBoard() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_top).performClick();
        int[] tops = {R.id.btn_top_1, R.id.btn_top_2, R.id.btn_top_3};
        // The type runs 1 to 3 while the index type - 1 picks its button; each board must receive
        // its type as the extra.
        for (int type = 1; type <= 3; type++) {
            tap(splash, tops[type - 1]);
            assertEquals(type, started(splash, org.app.json.TopScoreActivity.class).getIntExtra("type", 0));
        }
    }

    @Test
    public void moreGamesOfflineAndFromTheServer() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_show_help).performClick();
        idle(1);
        // Searching inside layer_pop_container picks the help popup's more-games button, not the
        // menu's server-list button with the same id.
        splash.findViewById(R.id.layer_pop_container).findViewById(R.id.btn_pop_more_game).performClick();
        tap(splash, R.id.btn_prog_shudu);
        assertEquals("market://details?id=cn.elmeto.shudu&referrer=huawei", shadowOf(splash).getNextStartedActivity().getDataString());
        splash.finish();

        // the server's list: its button shows once the online config says so
        relaunch().finish();
        // The first relaunch fetches the online config; the next splash shows the server-list
        // button only once that config reports moreGame == 1.
        waitFor(() -> PopMenuActivity.onlineConfig != null && PopMenuActivity.onlineConfig.moreGame == 1);
        SplashScreen again = relaunch();
        assertTrue(shown(again, R.id.btn_pop_more_game));
        again.findViewById(R.id.btn_pop_more_game).performClick();
        // The list is filled asynchronously from the server, so the test waits for both the view
        // and its two entries.
        waitFor(() -> again.findViewById(R.id.list_moregame) != null
                && ((android.widget.ListView) again.findViewById(R.id.list_moregame)).getCount() == 2);
        android.widget.ListView list = again.findViewById(R.id.list_moregame);
        assertEquals("更多游戏", ((TextView) again.findViewById(R.id.tv_title_more_game)).getText().toString());
        // Clicks the entry at position 1, passing the view the adapter builds for that position.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("market://details?id=org.example.link&referrer=huawei", shadowOf(again).getNextStartedActivity().getDataString());

        // the offline list's first buttons open the server's games once it has sent them
        again.onBackPressed();
        again.findViewById(R.id.btn_show_help).performClick();
        idle(1);
        again.findViewById(R.id.layer_pop_container).findViewById(R.id.btn_pop_more_game).performClick();
        tap(again, R.id.btn_prog_0);
        assertEquals("market://details?id=org.example.blocks&referrer=huawei", shadowOf(again).getNextStartedActivity().getDataString());
    }

    @Test
    public void shopOnlyWithCashFreeDiamondComingSoonStoryHidden() throws Exception {
        SplashScreen splash = menu();
        // Pay and story are hidden without cash. performClick still works on the hidden story
        // button and opens the story screen, while the free-diamond button only toasts.
        assertFalse(shown(splash, R.id.btn_pay));
        assertFalse(shown(splash, R.id.btn_show_story));
        splash.findViewById(R.id.btn_free_diamond).performClick();
        assertEquals("即将推出，敬请期待", toast());
        splash.findViewById(R.id.btn_show_story).performClick();
        Activity story = next(splash, org.zallatec.story.StoryActivity.class);
        assertEquals(story.getString(R.string.story_title), ((TextView) story.findViewById(R.id.nav_title)).getText().toString());

        // the server's test config turns cash on: the shop shows and opens
        game.setConfig("test", 1);
        SplashScreen again = relaunch();
        waitFor(() -> shown(again, R.id.btn_pay));
        again.findViewById(R.id.btn_pay).performClick();
        next(again, org.zallatec.settings.ProductActivity.class);
    }

    @Test
    public void clubOpensTheForumLoggedInOrTellsOfATokenError() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_pop_sign_in).performClick();
        // The forum opens only after an asynchronous login, so the start is polled.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, cn.elmeto.forum.ui.activity.ZrForumActivityHome.class);
        waitFor(() -> cn.elmeto.forum.api.Session.getInstance().getLoginResult() != null);
        // The forum session names the player from the game account's uid.
        assertEquals("玩家" + splash.apiClient.getUid(), cn.elmeto.forum.api.Session.getInstance().getLoginResult().name);

        // With the server down, the forum login fails. No screen starts, and the token error toast
        // is searched among all shown toasts.
        server.stop();
        splash.findViewById(R.id.btn_pop_sign_in).performClick();
        // the club's own requests, cut by the stop, may toast after it
        waitFor(() -> toasted("token error -1"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backClosesTheOpenLayerThenLeaves() throws Exception {
        SplashScreen splash = menu();
        splash.findViewById(R.id.btn_show_help).performClick();
        idle(1);
        // The first back closes the open layer and keeps the splash; only the second back finishes
        // it.
        assertTrue(splash.layerManager.isShowing());
        splash.onBackPressed();
        idle(1);
        assertFalse(splash.layerManager.isShowing());
        assertFalse(splash.isFinishing());
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void thePermissionsAskedAtConsentGoOnEvenDeniedAnotherResultShowsItsNotice() throws Exception {
        Activity boot = launch();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(cn.elmeto.ui.R.id.policy_check)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(cn.elmeto.ui.R.id.policy_agree).performClick();
        // Consent first asks for permissions with request code 1000; denying them still leads to
        // the splash.
        assertEquals("the permissions are asked first", 1000, shadowOf(boot).getLastRequestedPermission().requestCode);
        answerPermissions(boot, false);
        next(boot, SplashScreen.class);

        boot = launch();
        // A result for request code 1 with -1 (PERMISSION_DENIED) instead shows the
        // missing-permission toast, opens the app's details settings and finishes the launcher.
        boot.onRequestPermissionsResult(1, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{-1});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(boot).getNextStartedActivity().getAction());
        assertTrue(boot.isFinishing());
    }
}
