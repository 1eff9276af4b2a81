/*
 * Robolectric tests of AgreementChecker and its policy dialog. Each test calls check with a
 * callback that records onAgree and onReject as strings, then drives the dialog's checkbox,
 * buttons, back key and links. It checks the call order and the AGREEMENT_CHECKED value stored in
 * the default preferences. Native graphics mode gives real text layout, so a touch can be aimed at
 * a link's position on screen.
 */
package cn.elmeto.c.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.zallatec.move2048.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text widths, for tapping a link
public class AgreementTest {
    private Activity activity;
    private final List<String> calls = new ArrayList<>();
    /**
     * Each call is recorded as a string, so a test can compare the whole order of calls at once.
     */
    private final PolicyDialog.Callback callback = new PolicyDialog.Callback() {
        @Override
        public void onAgree(boolean applyRestTime) {
            calls.add("agree:" + applyRestTime);
        }

        @Override
        public void onReject() {
            calls.add("reject");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog check() {
        AgreementChecker.check(activity, callback);
        // 100 ms on the paused looper lets a posted dialog appear. When check shows nothing new,
        // the latest dialog is still an older one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    private int stored() {
        // Reads 0 when nothing is stored; agreeing with the box ticked stores 2.
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(AgreementChecker.AGREEMENT_CHECKED, 0);
    }

    @Test
    public void agreeWithTheBoxTickedIsStoredAndNotAskedAgain() {
        Dialog dialog = check();
        ((CheckBox) dialog.findViewById(R.id.policy_check)).setChecked(true);
        dialog.findViewById(R.id.policy_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, stored());

        // Once 2 is stored, check calls onAgree(true) straight away and shows no new dialog, so
        // the latest dialog is still the old one.
        assertSame(dialog, check());
        assertEquals(List.of("agree:true", "agree:true"), calls);
    }

    @Test
    public void backDoesNothingUntickedAgreeGoesOnUnstoredAndExitRejects() {
        Dialog dialog = check();
        // A full back press, down then up, leaves the dialog up and calls nothing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());

        // Agreeing with the box unticked still goes on with onAgree(false) but stores nothing, so
        // the next check shows a fresh dialog.
        dialog.findViewById(R.id.policy_agree).performClick();
        assertEquals(List.of("agree:false"), calls);
        assertEquals(0, stored());

        Dialog again = check();
        assertNotSame(dialog, again);
        // Exit closes the dialog and calls onReject, again storing nothing.
        again.findViewById(R.id.policy_exit).performClick();
        assertFalse(again.isShowing());
        assertEquals(List.of("agree:false", "reject"), calls);
        assertEquals(0, stored());
    }

    /** Taps a link of policy_links (down and up: one tap opens one dialog). */
    private Dialog tapLink(TextView links, String href) {
        Spanned text = (Spanned) links.getText();
        int offset = -1;
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL().equals(href)) {
                // One past the span's start lands inside the link text. If several spans share the
                // href the last one wins; with none, the offset stays -1.
                offset = text.getSpanStart(span) + 1;
            }
        }
        Layout layout = links.getLayout();
        // One pixel right of that character's start and one below its line's top puts the touch on
        // the link.
        float x = layout.getPrimaryHorizontal(offset) + 1;
        float y = layout.getLineTop(layout.getLineForOffset(offset)) + 1;
        // Comparing the count of shown dialogs before and after proves that one tap opens exactly
        // one dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        links.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The down and the up, 10 ms apart at the same point, make a single click on the link
        // span.
        links.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theLinksOpenTheUserAgreementAndThePrivacyPolicy() throws InterruptedException {
        Dialog policy = check();
        TextView links = policy.findViewById(R.id.policy_links);

        Dialog agreement = tapLink(links, "UserAgreement");
        assertEquals("用户协议", text(agreement, R.id.agreement_title));
        assertTrue(text(agreement, R.id.agreement_content).startsWith("欢迎使用合成2048。"));
        agreement.findViewById(R.id.agreement_close).performClick();
        assertFalse(agreement.isShowing());
        // Closing the agreement leaves the policy dialog showing underneath, so its links can be
        // tapped again.
        assertTrue(policy.isShowing());

        Thread.sleep(800);
        // The second link opens its own dialog with the privacy text, again exactly one per tap.
        Dialog privacy = tapLink(links, "PrivacyPolicy");
        assertEquals("隐私政策", text(privacy, R.id.agreement_title));
        assertTrue(text(privacy, R.id.agreement_content).startsWith("合成2048重视您的隐私。"));
    }
}
