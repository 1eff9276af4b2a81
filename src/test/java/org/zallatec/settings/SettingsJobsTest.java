/*
 * Tests of the game screen's "more" screen (MoneyActivity) and the screens it opens, run from the
 * launcher through ScreensFromLauncher. item() finds a list row by its text or throws
 * AssertionError, and open() taps that row and checks the next screen's class. The update tests
 * change the test server's release and read dialog titles through title(). homeAfter() backdates
 * the stored last update check and builds a fresh game screen, so the timed check runs as if that
 * many hours had passed.
 */
package org.zallatec.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.app.json.TopScoreActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zallatec.board.guide.GuideGameActivity;
import org.zallatec.move2048.HomeView;
import org.zallatec.move2048.R;
import org.zallatec.start.ScreensFromLauncher;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.Prefs;

/** The game menu's "more" screen and what it opens: wallet, ways to earn, top lists, help, feedback, update... */
public class SettingsJobsTest extends ScreensFromLauncher {

    /** The game screen's menu, then "more": the money screen, started for its result. */
    private MoneyActivity toMoney(HomeView home) throws Exception {
        tap(home, R.id.btn_settings_icon);
        tap(home, R.id.action_more);
        return next(home, MoneyActivity.class);
    }

    /** The money screen's list item with that text. */
    static View item(Activity money, String text) {
        // Rows are direct children of ll_main inside sv_main, each carrying its label in
        // tv_list_item.
        LinearLayout list = money.findViewById(R.id.sv_main).findViewById(R.id.ll_main);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (text.equals(((TextView) v.findViewById(R.id.tv_list_item)).getText().toString()))
                return v;
        }
        throw new AssertionError("no item " + text);
    }

    private static <T extends Activity> T open(Activity from, String item, Class<T> screen) throws Exception {
        idle(1);
        item(from, item).performClick();
        return next(from, screen);
    }

    @Test
    public void moneyScreenShowsTheWalletAndAWayToEarnGoesBackToTheGame() throws Exception {
        HomeView home = toBoard();
        DiamondManager.getInstance(app).addDiamond(3);
        tap(home, R.id.btn_settings_icon);
        tap(home, R.id.action_more);
        // Peeked, not taken, so next() can still build the money screen; the intent is kept to
        // deliver the result back to the game screen.
        Intent toMoney = shadowOf(home).peekNextStartedActivityForResult().intent;
        MoneyActivity money = next(home, MoneyActivity.class);
        assertEquals(String.valueOf(DiamondManager.getInstance(app).getDiamondCount()), text(money, R.id.tv_diamond));

        item(money, "免费领取").performClick();
        assertEquals(View.VISIBLE, money.findViewById(R.id.sv_desc).getVisibility());
        // The free-diamond row shows the fifth entry (index 4) of earn_money_describes. Return
        // brings back the main list, and go finishes the screen.
        assertEquals(app.getResources().getStringArray(R.array.earn_money_describes)[4], text(money, R.id.tv_desc));
        money.findViewById(R.id.btn_return).performClick();
        assertEquals(View.VISIBLE, money.findViewById(R.id.sv_main).getVisibility());
        item(money, "免费领取").performClick();
        money.findViewById(R.id.btn_go).performClick();
        assertTrue(money.isFinishing());
        // Robolectric does not pass results back by itself, so the money screen's result is handed
        // to the game screen, which answers with the coming-soon toast.
        shadowOf(home).receiveResult(toMoney, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
        idle(1);
        assertEquals("即将推出，敬请期待", ShadowToast.getTextOfLatestToast());

        money = toMoney(home);
        // Without cash, the buy-diamonds row shows the no-alipay notice and keeps the screen open.
        // After ensureCashEnabled it finishes and opens the product screen.
        item(money, "购买钻石").performClick();
        idle(1);
        assertFalse("no shop before cash is on", money.isFinishing());
        assertEquals(app.getString(R.string.hint_no_alipay), notice());
        Prefs.ensureCashEnabled();
        item(money, "购买钻石").performClick();
        assertTrue(money.isFinishing());
        next(money, ProductActivity.class);
    }

    @Test
    public void moneyScreenItemsOpenTopListsRateAboutFeedbackPrivacyAndAgreement() throws Exception {
        MoneyActivity money = toMoney(toBoard());
        for (int type = 1; type <= 3; type++) {
            // Titles are looked up by resource name title_top_type1 to 3, and each board's
            // rankType must equal its number.
            TopScoreActivity top = open(money, app.getString(app.getResources().getIdentifier("title_top_type" + type, "string", app.getPackageName())), TopScoreActivity.class);
            assertEquals(type, top.rankType);
        }
        item(money, app.getString(R.string.action_rate)).performClick();
        assertEquals("market://details?id=" + app.getPackageName() + "&referrer=huawei", shadowOf(money).getNextStartedActivity().getDataString());
        item(money, app.getString(R.string.action_about)).performClick();
        idle(1);
        // The about dialog's message must end with the version " 1.0".
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString()
                .endsWith(" 1.0"));
        open(money, app.getString(R.string.action_feedback), FeedbackActivity.class);
        for (int title : new int[] {R.string.user_privacy, R.string.user_agreement}) {
            // Privacy and agreement are each checked by comparing the latest dialog before and
            // after the tap, proving a new one opened.
            Dialog before = ShadowDialog.getLatestDialog();
            item(money, app.getString(title)).performClick();
            assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void helpPagesShowTheirPicturesAndTheSecondGuideNeeds128() throws Exception {
        HelpActivity help = open(toMoney(toBoard()), app.getString(R.string.action_help), HelpActivity.class);
        tap(help, R.id.btn_help_title_1);
        HtmlActivity page = next(help, HtmlActivity.class);
        Spanned html = (Spanned) ((TextView) page.findViewById(R.id.tvHtml)).getText();
        ImageSpan[] pictures = html.getSpans(0, html.length(), ImageSpan.class);
        // The first help page has two images, and the first is scaled to the page's screenWidth.
        assertEquals(2, pictures.length);
        assertEquals(page.screenWidth, pictures[0].getDrawable().getBounds().width());

        tap(help, R.id.btn_help_guide_1);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dlg_msg)).getText().toString().contains("128"));
        Prefs.putLong("max_number", 128);
        tap(help, R.id.btn_help_guide_1);
        Intent guide;
        // Skips earlier starts queued on the help screen until the guide's intent is reached.
        do {
            guide = shadowOf(help).getNextStartedActivity();
        } while (guide.getComponent() == null || !guide.getComponent().getClassName().equals(GuideGameActivity.class.getName()));
        assertEquals(2, guide.getIntExtra("guide_level", 0));
    }

    @Test
    public void feedbackListsTheThreadSendsOnlyTextAndShopUnlocksCash() throws Exception {
        HomeView home = toBoard();
        // The server holds one admin reply before the screen opens, so the thread loads with one
        // record.
        game.adminReply(api.getUid(), "欢迎反馈");
        tap(home, R.id.btn_settings_icon);
        tap(home, R.id.action_feedback);
        FeedbackActivity feedback = next(home, FeedbackActivity.class);
        waitFor(() -> feedback.feedbackRecords.size() == 1);
        assertEquals("欢迎反馈", feedback.feedbackRecords.get(0).msg);
        assertFalse("nothing to send", feedback.sendButton.isEnabled());

        EditText input = feedback.findViewById(R.id.et_feedback);
        // "shop" is taken as a command: it turns cash on and adds no record to the thread.
        input.setText("shop");
        tap(feedback, R.id.btn_send);
        assertTrue(Prefs.isCashEnabled());
        assertEquals(1, feedback.feedbackRecords.size());
        input.setText("不能保存");
        tap(feedback, R.id.btn_send);
        waitFor(() -> feedback.feedbackRecords.size() == 2);
        assertEquals("不能保存", feedback.feedbackRecords.get(1).msg);
        // After a real send, the input is cleared and the send button is disabled again until text
        // is typed.
        assertEquals("", input.getText().toString());
        assertFalse(feedback.sendButton.isEnabled());
    }

    private static String title() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Returns an empty string unless the latest dialog is an AlertDialog, so waitFor
        // predicates can call it before any prompt exists.
        return latest instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) latest).getTitle()) : "";
    }

    @Test
    public void updateFromTheMoneyScreenSaysUpToDateOrForcesTheDownloadAndInstallOrFails() throws Exception {
        MoneyActivity money = toMoney(toBoard());
        String update = app.getString(R.string.action_update);
        // The two releases differ only in the third argument. With 2048 the prompt carries the
        // plain update title; with 0 it is titled with "update:" and goes on to download and
        // install.
        game.setRelease("9.0", 1000, 2048, "");
        idle(1);
        item(money, update).performClick();
        waitFor(() -> title().length() > 0);
        assertEquals("no 2048 yet: not forced", app.getString(R.string.title_update), title());

        game.setRelease("9.0", 1000, 0, "");
        idle(1);
        item(money, update).performClick();
        waitFor(() -> title().startsWith("update:"));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // The installer's ACTION_VIEW start is the latest started-for-result intent once the
        // download ends.
        waitFor(() -> shadowOf(money).peekNextStartedActivityForResult() != null // the installer's, the latest start
                && Intent.ACTION_VIEW.equals(shadowOf(money).peekNextStartedActivityForResult().intent.getAction()));
        Intent install = shadowOf(money).getNextStartedActivityForResult().intent;
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is offered through a content authority of the package name plus ".update",
        // and the downloaded file is checked byte for byte.
        assertEquals(app.getPackageName() + ".update", install.getData().getAuthority());
        assertEquals("APK huawei 9.0", new String(Files.readAllBytes(new File(app.getCacheDir(), "update/update.apk").toPath()), StandardCharsets.UTF_8));

        // With the server stopped, the same tap ends in the update-failed message.
        server.stop();
        idle(1);
        item(money, update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && app.getString(R.string.error_update_failed).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    /** The game screen opened again that long after the last update check. */
    private static HomeView homeAfter(long hours) {
        // An hour is 3,600,000 ms, so 13 hours backdates the check by 46,800,000 ms.
        Prefs.putLong("KEY_UPGRADE_CHECK_TIMESTAMP", System.currentTimeMillis() - hours * 3600000L);
        return Robolectric.buildActivity(HomeView.class).setup().get();
    }

    @Test
    public void theGameScreensCheckWaitsTwelveHoursAndShowsTheReleaseNoteOnce() throws Exception {
        game.setRelease("1.0", 0, 0, "新关卡上线");
        toBoard();
        // At 11 hours nothing is checked. The sleep and extra idles give any request time to land
        // before asserting that no tips dialog appeared.
        homeAfter(11);
        idle(1);
        Thread.sleep(500);
        idle(1);
        assertFalse(app.getString(R.string.info_tips).equals(title()));
        // At 13 hours the check runs and shows the release note in the tips dialog.
        homeAfter(13);
        waitFor(() -> app.getString(R.string.info_tips).equals(title()));
        assertEquals("新关卡上线", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // A second 13-hour open checks again (the stored time becomes recent), but the note has
        // already been shown, so only one tips dialog exists in total.
        homeAfter(13);
        waitFor(() -> Prefs.getUpgradeCheckTime() > System.currentTimeMillis() - 60000);
        idle(1);
        assertEquals("shown once", 1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
                && app.getString(R.string.info_tips).equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))).count());
    }
}
