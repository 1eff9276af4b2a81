/*
 * Goes from the launcher to the game screen as an unverified guest and follows the hour countdown
 * from screen to screen. The remaining time is stored per user in the auth_pref prefs. Only the
 * resumed screen shows the countdown, as a view added straight to its window manager. When the
 * stored time is zero, resuming shows a blocking dialog that offers only certification or exit.
 * Certifying without success brings the same dialog back, and exiting finishes the screen.
 */
package org.zallatec.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.elmeto.auth.widget.AdjustableTextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.settings.MoneyActivity;
import org.zallatec.start.ScreensFromLauncher;

/** The real-name checks on the app's screens, as the start sets them up (Huawei certification, never verified). */
public class AuthJobsTest extends ScreensFromLauncher {

    private SharedPreferences prefs() {
        // Holds the remaining play time under "unauth_game_ts_" plus the user id.
        return app.getSharedPreferences("auth_pref", Context.MODE_PRIVATE);
    }

    private static AdjustableTextView countdown(Activity screen) {
        idle(1);
        // The countdown is not part of the layout; it is looked up among the views added to the
        // window manager, and null means none is shown.
        ShadowWindowManagerImpl windows = Shadow.extract(screen.getWindowManager());
        for (View view : windows.getViews())
            if (view instanceof AdjustableTextView)
                return (AdjustableTextView) view;
        return null;
    }

    private static String message(Dialog dialog) {
        // When there is no dialog or no message view, the result is "", so the waitFor checks fail
        // without throwing.
        TextView text = dialog == null ? null : dialog.findViewById(R.id.auth_message_text);
        return text == null ? "" : text.getText().toString();
    }

    private static void pause(Activity screen) {
        // Only pauses; the tests choose when, or whether, to resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    @Test
    public void unverifiedPlayersGetTheHourCountdownOnEveryScreenAndAtZeroOnlyVerifyOrExit() throws Exception {
        HomeView home = toBoard();
        // After the board opens, the first notice appears; cancelling it starts the countdown.
        waitFor(() -> message(ShadowDialog.getLatestDialog()).equals(app.getString(R.string.auth_first_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.auth_message_cancel).performClick();
        // It starts just under an hour, at 00:59:xx.
        assertTrue(countdown(home).getText().toString().startsWith("今日剩余游戏时间：00:59:"));

        tap(home, R.id.btn_settings_icon);
        tap(home, R.id.action_more);
        pause(home);
        // A paused screen has removed its countdown.
        assertNull(countdown(home));
        MoneyActivity money = next(home, MoneyActivity.class);
        assertNotNull(countdown(money));
        // The stored time is already below an hour in milliseconds.
        assertTrue(prefs().getLong("unauth_game_ts_" + api.getUid(), -1) < 3600000L);

        pause(money);
        // A remaining time of zero is written while the screen is paused, so the resume reads it.
        prefs().edit().putLong("unauth_game_ts_" + api.getUid(), 0).commit();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(money);
        // At zero there is no countdown; a blocking dialog shows instead.
        assertNull(countdown(money));
        Dialog blocked = ShadowDialog.getLatestDialog();
        assertTrue(message(blocked).startsWith(app.getString(R.string.auth_unauth_alt_message)));

        blocked.findViewById(R.id.auth_message_confirm).performClick();
        idle(1);
        ShadowActivity.IntentForResult certification = shadowOf(money).getNextStartedActivityForResult();
        // Confirming starts certification for a result with request code 6666.
        assertEquals(6666, certification.requestCode);
        // A result with no data leaves the player unverified, so a new blocking dialog replaces
        // the old one.
        shadowOf(money).receiveResult(certification.intent, Activity.RESULT_OK, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != blocked
                && message(ShadowDialog.getLatestDialog()).startsWith(app.getString(R.string.auth_unauth_alt_message)));
        Dialog again = ShadowDialog.getLatestDialog();
        // On this dialog, the cancel button reads "退出" (exit).
        assertEquals("退出", ((TextView) again.findViewById(R.id.auth_message_cancel)).getText().toString());
        again.findViewById(R.id.auth_message_cancel).performClick();
        // Exiting finishes the money screen.
        assertTrue(money.isFinishing());
    }
}
