/*
 * Robolectric tests that drive AuthSdk against a local StubServer. Each test sets the server's
 * auth answers and the player's stored preferences, then calls onResume and onPause as an activity
 * would. It then checks the prompt dialogs, the floating countdown text and the stored time
 * budgets. Helpers pump the paused main looper so work posted by background threads runs, and they
 * find the countdown among the window manager's views. The default time zone is shifted so the
 * device clock reads a chosen hour, and tearDown restores it.
 */
package cn.elmeto.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.elmeto.auth.callback.AuthSdk;
import cn.elmeto.auth.callback.DefaultAuthDelegate;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.auth.util.IdCardUtils;
import cn.elmeto.auth.widget.AdjustableTextView;
import cn.elmeto.auth.widget.IdInputDialog;
import cn.elmeto.auth.widget.MessageDialog;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.zallatec.move2048.R;

import stubserver.AuthRpcHandler;
import stubserver.StubServer;

/** The real-name / anti-addiction checks with the default controller (ID form + auth RPC). */
@RunWith(RobolectricTestRunner.class)
public class AuthChecksTest {
    /**
     * An 18-character ID that IdCardUtils accepts (see idCardRules) but that the server refuses in
     * the ID form test.
     */
    private static final String VALID_ID = "11010519491231002X";
    /**
     * Saved so tearDown can undo atHour's changes to the JVM-wide default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // These static switches outlive a single test, so each test starts with them at 1 and no
        // city list; tests that want the checks off set total to 0 themselves.
        AuthRpcHandler.total = AuthRpcHandler.everyday = AuthRpcHandler.night = AuthRpcHandler.idCheckRunning = 1;
        AuthRpcHandler.city = null;
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Noon keeps the night-time rule out of the way unless a test moves the clock.
        atHour(12);
    }

    @After
    public void tearDown() {
        server.stop();
        // Left shifted, the default zone would move the clock for every later test in the same
        // JVM.
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the device clock reads this hour now. */
    private static void atHour(int hour) {
        // floorMod keeps the hour difference in 0..23: asking for 2 while UTC reads 20 gives
        // floorMod(-18, 24) = 6, so UTC+6.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 12 are turned negative, so 20 becomes -4 (the same hour of day) and the
        // offset stays within the range ZoneOffset.ofHours accepts.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
    }

    private static SharedPreferences prefs() {
        // This is the preference file where the SDK's config and per-uid keys are read; the tests
        // use uid u1, so the per-uid keys end in _u1.
        return RuntimeEnvironment.getApplication().getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds in all. Each round drains the main looper
        // so callbacks posted from background threads run, then sleeps so those threads can
        // progress.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so a condition met in the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    private static void idle() {
        // Advances the paused looper's clock by 50 ms, which runs both the tasks already queued
        // and the delayed ones that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** AuthSdk as PayChannel starts it, after get_config2 answered, with the player's uid. */
    private void init(String url) throws InterruptedException {
        AuthSdk.init(RuntimeEnvironment.getApplication(), "test-app", "test", url, 1, new DefaultAuthDelegate());
        // The config is fetched in the background, so the test waits until auth_config2 is stored
        // and only then sets the uid.
        waitFor(() -> prefs().contains("auth_config2"));
        AuthSdk.setUid("u1");
    }

    private void init() throws InterruptedException {
        init(server.baseUrl() + "/auth/");
    }

    private AdjustableTextView countdown() {
        idle();
        // The countdown is not a dialog but a view added to the window manager, so it is searched
        // for among the shadow window manager's views; null means it is not shown.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            if (view instanceof AdjustableTextView) {
                return (AdjustableTextView) view;
            }
        }
        return null;
    }

    private static Dialog dialog() {
        idle();
        // This is the latest dialog ever shown, which may already be dismissed, and null if none
        // was shown. The idle first lets a dialog posted by the SDK appear.
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.auth_message_text)).getText().toString();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The idle lets work posted by the click, such as the next dialog, happen before the
        // caller looks.
        idle();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A player that said "later" earlier, with this much of the one-hour budget left. */
    private static void cancelledWithBudget(long budget) {
        // These are the values the first test sees after the cancel button: status -2 and a cancel
        // time of now. The remaining budget, in ms, goes under unauth_game_ts_u1.
        prefs().edit().putInt("auth_status_u1", -2).putLong("auth_cancel_ts_u1", System.currentTimeMillis())
                .putLong("unauth_game_ts_u1", budget).commit();
    }

    @Test
    public void firstPromptLaterGivesTheHourBudgetForTwelveHoursChargedOnPause() throws Exception {
        init();
        AuthSdk.onResume(activity);
        // The first prompt appears only after the background config answer and the resume, so the
        // test waits for it rather than idling once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = dialog();
        assertEquals(text(R.string.auth_first_message), message(prompt));
        assertEquals("以后再说", ((TextView) prompt.findViewById(R.id.auth_message_cancel)).getText().toString());

        click(prompt, R.id.auth_message_cancel);
        assertEquals(-2, prefs().getInt("auth_status_u1", 0));
        // Cancel stores -2 and starts the one-hour countdown, already showing 00:59 because a
        // moment has passed.
        assertTrue(countdown().getText().toString().startsWith("今日剩余游戏时间：00:59:"));

        // A short sleep lets some play time pass so onPause has time to charge.
        Thread.sleep(30);
        AuthSdk.onPause();
        assertNull(countdown());
        long left = prefs().getLong("unauth_game_ts_u1", -1);
        // onPause writes back what is left of the 3600000 ms hour. The lower bound of 3500000
        // allows 100 s of test slowness.
        assertTrue(left < 3600000L && left > 3500000L);
        // The daily allowance of 90 minutes (5400000 ms) under auth_remain_ts_u1 is charged as
        // well.
        assertTrue(prefs().getLong("auth_remain_ts_u1", -1) < 5400000L);

        AuthSdk.onResume(activity);
        assertNotNull(countdown());
        // A resume within the twelve hours brings back the countdown, and no new prompt appears:
        // the latest dialog is still the first one.
        assertSame(prompt, dialog());
        AuthSdk.onPause();

        // Moving the cancel time 13 hours back puts it past the twelve-hour window, so the next
        // resume asks again and shows no countdown.
        prefs().edit().putLong("auth_cancel_ts_u1", System.currentTimeMillis() - 13 * 3600000L).commit();
        AuthSdk.onResume(activity);
        assertNull(countdown());
        assertEquals(text(R.string.auth_first_message), message(dialog()));
    }

    @Test
    public void usedUpHourBlocksWithVerifyOrExit() throws Exception {
        init();
        // With a budget of 0, resume shows the blocking message instead of a countdown.
        cancelledWithBudget(0);
        AuthSdk.onResume(activity);
        Dialog blocked = dialog();
        assertTrue(message(blocked).startsWith(text(R.string.auth_unauth_alt_message)));
        assertNull(countdown());

        // Confirm opens the ID form. Cancelling the form brings the block back, now with an exit
        // button.
        click(blocked, R.id.auth_message_confirm);
        Dialog form = dialog();
        assertTrue(form instanceof IdInputDialog);
        click(form, R.id.auth_id_input_cancel);

        Dialog again = dialog();
        assertTrue(message(again).startsWith(text(R.string.auth_unauth_alt_message)));
        assertEquals("退出", ((TextView) again.findViewById(R.id.auth_message_cancel)).getText().toString());
        click(again, R.id.auth_message_cancel);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minorsGetNinetyMinutesADayAndNoNightPlayAdultsAreExempt() throws Exception {
        init();
        // With status 12 the countdown starts at 01:29, the 90-minute daily allowance less a
        // moment.
        prefs().edit().putInt("auth_status_u1", 12).commit();
        AuthSdk.onResume(activity);
        assertTrue(countdown().getText().toString().startsWith("今日剩余游戏时间：01:29:"));
        AuthSdk.onPause();

        // A daily remainder of 0 blocks play: no countdown, a message ending in the status line,
        // and a re-verify button.
        prefs().edit().putLong("auth_remain_ts_u1", 0).commit();
        AuthSdk.onResume(activity);
        assertNull(countdown());
        Dialog used = dialog();
        assertEquals(text(R.string.auth_unauth_message) + "\n\n认证状态：未成年\n", message(used));
        assertEquals("重新认证", ((TextView) used.findViewById(R.id.auth_message_confirm)).getText().toString());
        AuthSdk.onPause();

        // Moving the day stamp back 86400000 ms (24 hours) starts a new day, so the full 90
        // minutes return.
        prefs().edit().putLong("auth_day_ts_u1", System.currentTimeMillis() - 86400000L).commit();
        AuthSdk.onResume(activity);
        assertTrue(countdown().getText().toString().startsWith("今日剩余游戏时间：01:29:"));
        AuthSdk.onPause();

        // At 2 o'clock the night rule blocks play even though daily time is left.
        atHour(2);
        AuthSdk.onResume(activity);
        assertNull(countdown());
        Dialog night = dialog();
        assertTrue(message(night).startsWith(text(R.string.auth_time_limit_message)));
        AuthSdk.onPause();

        // After switching the status to 11, resume shows neither a countdown nor a new dialog; the
        // latest dialog is still the night one.
        prefs().edit().putInt("auth_status_u1", 11).commit();
        AuthSdk.onResume(activity);
        assertNull(countdown());
        assertSame(night, dialog());
    }

    @Test
    public void idFormRefusesABadChecksumAndTheServerRefusesAGoodOne() throws Exception {
        init();
        AuthSdk.onResume(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(dialog(), R.id.auth_message_confirm);
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.auth_name_input)).setText("张三");
        ((EditText) form.findViewById(R.id.auth_id_card_input)).setText("110105194912310021");
        // The last character fails the checksum, so the form refuses the ID locally with a toast
        // and stays the latest dialog.
        click(form, R.id.auth_id_input_confirm);
        assertEquals("无效的身份证号！", ShadowToast.getTextOfLatestToast());
        assertSame(form, dialog());

        ((EditText) form.findViewById(R.id.auth_id_card_input)).setText(VALID_ID);
        // The valid ID reaches the server, whose refusal comes back as a toast. Status 0 is
        // stored, the form stays open and the countdown shows.
        click(form, R.id.auth_id_input_confirm);
        waitFor(() -> "非法的姓名或身份证号!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, prefs().getInt("auth_status_u1", -1));
        assertTrue(form.isShowing());
        assertNotNull(countdown());
    }

    @Test
    public void idCardRules() {
        assertTrue(IdCardUtils.isValidIdCard(VALID_ID));
        // A lowercase final x is accepted. The refused cases have a wrong final character, a
        // changed date part (1231 becomes 0231), an X out of the last place, and only 17
        // characters.
        assertTrue(IdCardUtils.isValidIdCard("11010519491231002x"));
        assertFalse(IdCardUtils.isValidIdCard("110105194912310029"));
        assertFalse(IdCardUtils.isValidIdCard("11010519490231002X"));
        assertFalse(IdCardUtils.isValidIdCard("1101051949123100X2"));
        assertFalse(IdCardUtils.isValidIdCard("11010519491231002"));
    }

    @Test
    public void theStatusMasksEighteenAndFifteenDigitIds() {
        // Both lengths keep the first three and last three characters with twelve stars between
        // them, so the 15-character ID also masks to 18 characters.
        assertEquals("110************02X", AuthUtils.maskIdCard(VALID_ID));
        assertEquals("110************002", AuthUtils.maskIdCard("110105491231002"));
    }

    @Test
    public void aMessageDialogShownAgainAsAConfirmOffersCancel() {
        // The dialog is first used as a plain message and closed with confirm, then reused as a
        // confirm. The cancel button must show again and must run the cancel action, which sets
        // the flag.
        MessageDialog reused = new MessageDialog(activity);
        reused.showMessage("实名认证", "提示");
        click(reused, R.id.auth_message_confirm);
        boolean[] cancelled = new boolean[1];
        reused.showConfirmWithCancel("实名认证", "确认", null, () -> cancelled[0] = true, "去认证", "退出");
        assertEquals(View.VISIBLE, reused.findViewById(R.id.auth_message_cancel).getVisibility());
        click(reused, R.id.auth_message_cancel);
        assertTrue(cancelled[0]);
    }

    @Test
    public void tappingTheCountdownShowsTheStatusWithAVerifyButton() throws Exception {
        init();
        // With a full hour of budget the countdown shows. Tapping it opens a status dialog whose
        // confirm leads to the ID form.
        cancelledWithBudget(3600000L);
        AuthSdk.onResume(activity);
        countdown().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog status = dialog();
        assertEquals(text(R.string.auth_first_message) + "\n\n认证状态：未认证\n", message(status));

        click(status, R.id.auth_message_confirm);
        assertTrue(dialog() instanceof IdInputDialog);
    }

    @Test
    public void countdownTurnsRedUnderThirtyMinutesAndBlocksAtZero() throws Exception {
        init();
        cancelledWithBudget(40 * 60000L);
        AuthSdk.onResume(activity);
        // Above 30 minutes the text is opaque green (0xff00ff00); at 20 minutes it is opaque red.
        assertEquals(0xff00ff00, countdown().getCurrentTextColor());
        AuthSdk.onPause();

        cancelledWithBudget(20 * 60000L);
        AuthSdk.onResume(activity);
        assertEquals(0xffff0000, countdown().getCurrentTextColor());
        assertTrue(countdown().getText().toString().startsWith("今日剩余游戏时间：00:19:"));
        AuthSdk.onPause();

        // A budget of 500 ms runs out within the 600 ms sleep and one-second looper advance. The
        // countdown is then removed, the block appears and 0 is stored as the budget.
        cancelledWithBudget(500);
        AuthSdk.onResume(activity);
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(countdown());
        assertTrue(message(dialog()).startsWith(text(R.string.auth_unauth_alt_message)));
        assertEquals(0, prefs().getLong("unauth_game_ts_u1", -1));
    }

    @Test
    public void regionSwitchOnFailsOfflineAndTheChecksStayAsConfigured() throws Exception {
        // The config has the checks off but lists a city, and there is no active network. The
        // location lookup cannot run, so the stored config stays at total 0 and neither a dialog
        // nor a countdown shows.
        AuthRpcHandler.total = 0;
        AuthRpcHandler.city = new String[] {"北京"};
        AuthSdk.init(RuntimeEnvironment.getApplication(), "test-app", "test", server.baseUrl() + "/auth/", 1,
                new DefaultAuthDelegate());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        waitFor(() -> prefs().contains("auth_config2"));
        AuthSdk.setUid("u1");
        AuthSdk.onResume(activity);
        assertTrue(prefs().getString("auth_config2", "").contains("\"total\":0"));
        assertNull(dialog());
        assertNull(countdown());
    }

    /** get_config2 says the checks are off but on in 深圳 and 广州; the location pages are the stand-in's. */
    private void initOffButOnInCities() throws InterruptedException {
        // Points the IP and phone location URLs, set as system properties, at the local server's
        // /location pages. The checks are off except in the two listed cities.
        System.setProperty("elmeto.ip.location.url", server.baseUrl() + "/location/ip");
        System.setProperty("elmeto.phone.location.url", server.baseUrl() + "/location/mobile?mobile=");
        AuthRpcHandler.total = 0;
        AuthRpcHandler.city = new String[] {"深圳", "广州"};
        init();
    }

    private static void waitForSwitchOn() throws InterruptedException {
        // The switch counts as on once the stored config contains total 1.
        waitFor(() -> prefs().getString("auth_config2", "").contains("\"total\":1"));
    }

    @Test
    public void regionSwitchOnWhereThePlayerIsInOneOfTheCities() throws Exception {
        // This address is outside both cities. After about a second of pumping, the config is
        // still off and nothing shows.
        server.location.placeAddress("127.0.0.1", "北京市 联通");
        initOffButOnInCities();
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        AuthSdk.onResume(activity);
        assertTrue(prefs().getString("auth_config2", "").contains("\"total\":0"));
        assertNull(dialog());
        AuthSdk.onPause();

        // An address in 深圳 turns the switch on. The stored config gains total 1 together with the
        // city list, and the first prompt follows.
        server.location.placeAddress("127.0.0.1", "广东省深圳市 电信");
        initOffButOnInCities();
        waitForSwitchOn();
        assertTrue(prefs().getString("auth_config2", "").contains("\"city\":[\"深圳\",\"广州\"]"));
        AuthSdk.onResume(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.auth_first_message), message(dialog()));
    }

    @Test
    public void regionLookupFallsBackToThePhoneNumberWhenTheAddressHasNoPlace() throws Exception {
        // No address place is set here, so the city comes from the phone number. READ_PHONE_STATE
        // is granted, and the mapped prefix 1380020 is the first seven digits of the number after
        // +86.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("+86 138 0020 0000");
        server.location.placeNumberPrefix("1380020", "广东 广州");
        initOffButOnInCities();
        waitForSwitchOn();
        AuthSdk.onResume(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(text(R.string.auth_first_message), message(dialog()));
    }

    @Test
    public void withTheServersUnreachableTheDefaultChecksStayOn() throws Exception {
        // The server is stopped before init, so no config arrives. The defaults still run the
        // one-hour countdown for an unverified player.
        server.stop();
        AuthSdk.init(RuntimeEnvironment.getApplication(), "test-app", "test", server.baseUrl() + "/auth/", 1,
                new DefaultAuthDelegate());
        AuthSdk.setUid("u1");
        AuthSdk.onResume(activity);
        waitFor(() -> countdown() != null);
        assertTrue(countdown().getText().toString().startsWith("今日剩余游戏时间：00:59:"));
    }
}
