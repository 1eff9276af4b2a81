/*
 * Checks the club's daily sign-in page and its rewards against the test server. The tests cover
 * the app list and title after login, the seven-day reward dialog, claiming today's reward and its
 * reversal when the server refuses. They also cover the sign details page with its read and
 * install bonuses, and sending the player to another app or a store. Rewards are checked in
 * wallet, where diamonds accumulate under key d. Other apps count as installed once their package
 * infos are registered with Robolectric's package manager.
 */
package cn.elmeto.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import cn.elmeto.forum.ui.ZrForumActivityBase;
import cn.elmeto.forum.ui.widget.SignInDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ForumSignTest extends ForumTestBase {

	@Test
	public void loginShowsTheSignPageWithEveryApp() {
		open("game-token-1", "0");
		View sign = page("sign").getView();
		assertEquals("玩家一", ((TextView) sign.findViewById(R.id.zr_forum_id_name)).getText().toString());
		ListView apps = list(page("sign"), R.id.zr_forum_id_list_view);
		// type zero, sign details not read yet: the running app first, then the bonus row
		assertEquals(2, apps.getCount());
		View first = row(apps, 0);
		// The first row is the running app, 合成2048, offering 钻石×5 today. The page title is that
		// name followed by 签到.
		assertEquals("合成2048", ((TextView) first.findViewById(R.id.zr_forum_id_app_name)).getText().toString());
		assertTrue(((TextView) first.findViewById(R.id.zr_forum_id_app_desc)).getText().toString().contains("今日奖励：钻石×5"));
		assertEquals("去签到", ((TextView) first.findViewById(R.id.zr_forum_id_sign_hint)).getText().toString());
		assertEquals("合成2048签到", ((TextView) home.findViewById(ForumResources.Id.title)).getText().toString());
	}

	@Test
	public void anAppNameWithADollarSignIsShownAsItIs() {
		// A $ in the app name must come through literally, both in the page title and in the
		// dialog text.
		server.forum.appNames.put("m2048", "合成$2048");
		open("game-token-1", "0");
		assertEquals("合成$2048签到", ((TextView) home.findViewById(ForumResources.Id.title)).getText().toString());
		assertEquals("今天已在《合成$2048》签到，领取今日奖励吧", text(openSignDialog(0), ForumResources.Id.signMessage));
	}

	@Test
	public void aHostWithNoMetaDataNamesNoStore() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = null;
		// the channel is read once per process: read it again here, and again after this test
		ZrForumActivityBase.channel = null;
		try {
			open("game-token-1", "0");
			tapDetailsRow(1);
			// Accepting grants the read bonus of 20 diamonds, so the second tap opens the install
			// prompt instead.
			press("温馨提示", AlertDialog.BUTTON_POSITIVE);
			until(() -> Integer.valueOf(20).equals(wallet.get("d")));
			tapDetailsRow(1);
			// With the host's metadata gone, the store hint reads the generic 【应用市场】 rather than
			// the 【华为应用市场】 seen in the other store test.
			assertTrue(message(dialog("应用安装")).contains("【应用市场】"));
		} finally {
			// The finally block clears the channel even when an assertion above fails.
			ZrForumActivityBase.channel = null;
		}
	}

	@Test
	public void anUnknownGameTokenClosesTheClub() {
		start("no-such-token", "0");
		// An unknown token shows the failure toast, but the activity stays open at first. It
		// starts finishing only after three seconds of main-looper time.
		until(() -> "登录签到系统失败".equals(lastToast()));
		assertFalse(home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(home.isFinishing());
	}
	/** Taps an app row's action and returns the 7-day dialog it opens. */
	private SignInDialog openSignDialog(int position) {
		// The row's action button opens the dialog, and the latest dialog is taken to be the one
		// it opened.
		row(list(page("sign"), R.id.zr_forum_id_list_view), position).findViewById(R.id.zr_forum_id_action).performClick();
		return (SignInDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void theSevenDayDialogShowsTheBonusTableAndToday() {
		open("game-token-1", "0");
		SignInDialog d = openSignDialog(0);
		assertTrue(d.isShowing());
		assertEquals("今天已在《合成2048》签到，领取今日奖励吧", text(d, ForumResources.Id.signMessage));
		View day1 = d.findViewById(R.id.view_forum_dlg_sign_day1), day7 = d.findViewById(R.id.view_forum_dlg_sign_day7);
		// Each day cell shows its reward after a line break: day 1 钻石×5, day 7 钻石×35，复活×1. Only
		// today's cell, day 1, has the current marker, and the button still reads 去签到.
		assertEquals("\n钻石×5", ((TextView) day1.findViewById(ForumResources.Id.signDayText)).getText().toString());
		assertEquals("\n钻石×35，复活×1", ((TextView) day7.findViewById(ForumResources.Id.signDayText)).getText().toString());
		assertEquals(View.VISIBLE, day1.findViewById(ForumResources.Id.signDayCurrent).getVisibility());
		assertEquals(View.GONE, day7.findViewById(ForumResources.Id.signDayCurrent).getVisibility());
		assertEquals("去签到", text(d, ForumResources.Id.signCancel));
	}

	@Test
	public void claimingTodaysRewardGrantsItAndTheServerKeepsIt() {
		open("game-token-1", "0");
		// signCancel is the dialog's action button. Here it claims today's reward, granting 5
		// diamonds, and the row's hint turns to 已领取.
		openSignDialog(0).findViewById(ForumResources.Id.signCancel).performClick();
		until(() -> "奖励领取成功，钻石×5".equals(lastToast()));
		assertEquals(Integer.valueOf(5), wallet.get("d"));
		View first = row(list(page("sign"), R.id.zr_forum_id_list_view), 0);
		assertEquals("已领取", ((TextView) first.findViewById(R.id.zr_forum_id_sign_hint)).getText().toString());
		// the collected day is ticked and offers nothing more
		SignInDialog d = openSignDialog(0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.view_forum_dlg_sign_day1).findViewById(ForumResources.Id.signDayDone).getVisibility());
		assertEquals(View.GONE, d.findViewById(ForumResources.Id.signCancel).getVisibility());
	}

	@Test
	public void aClaimTheServerRefusesIsTakenBack() {
		open("game-token-1", "0");
		openSignDialog(0).findViewById(ForumResources.Id.signCancel).performClick();
		// the reward is handed out, then the day ends before the game confirms it
		until(() -> server.forum.pendingClaims() > 0);
		// Once a claim is pending on the server, moving the server's day on by one makes the claim
		// fail. The client then shows 奖励领取失败, and the wallet returns to 0.
		server.forum.dayOffset = 1;
		until(() -> "奖励领取失败".equals(lastToast()));
		assertEquals(Integer.valueOf(0), wallet.get("d"));
	}

	@Test
	public void anotherAppIsSignedThereOrInstalledFromTheStore() throws Exception {
		open("game-token-1", "0");
		// the bonus row's button opens the sign details; back on the sign page every app is listed
		View bonus = row(list(page("sign"), R.id.zr_forum_id_list_view), 1).findViewById(R.id.zr_forum_sign_bonus_root);
		// Before the details are read, the bonus row's hint is 详细说明. After they are visited, the
		// list grows to four rows, with the third app marked (未安装).
		assertEquals("详细说明", ((TextView) bonus.findViewById(R.id.zr_forum_id_sign_hint)).getText().toString());
		bonus.performClick();
		until(() -> "sign_details".equals(currentPage()));
		home.onBackPressed();
		ListView apps = list(page("sign"), R.id.zr_forum_id_list_view);
		until(() -> apps.getCount() == 4);
		assertTrue(((TextView) row(apps, 2).findViewById(R.id.zr_forum_id_app_name)).getText().toString().endsWith("(未安装)"));
		SignInDialog d = openSignDialog(2);
		assertEquals("去安装", text(d, ForumResources.Id.signCancel));
		// For an app not installed, the button reads 去安装 and leads through two dialogs: a
		// confirmation, then the store prompt naming 【华为应用市场】. The app name 数独大师 is also copied to
		// the clipboard.
		d.findViewById(ForumResources.Id.signCancel).performClick();
		assertEquals("你还没有安装此应用，是否现在去下载安装？", message(press("温馨提示", AlertDialog.BUTTON_POSITIVE)));
		assertTrue(message(press("应用安装", AlertDialog.BUTTON_POSITIVE)).contains("【华为应用市场】"));
		ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("数独大师", clip.getPrimaryClip().getItemAt(0).getText().toString());

		// installed but older than the lowest version for its parity (even: 4): update first
		install("org.zallatec.sudoku", 2);
		openSignDialog(2).findViewById(ForumResources.Id.signCancel).performClick();
		assertTrue(message(dialog("温馨提示")).contains("版本过低"));
		// The negative button closes the version warning before the app is installed again at a
		// newer version.
		press("温馨提示", AlertDialog.BUTTON_NEGATIVE);
		// new enough (odd: 3): the player is sent to that app to sign there
		install("org.zallatec.sudoku", 3);
		openSignDialog(2).findViewById(ForumResources.Id.signCancel).performClick();
		// Version 3 passes, and the dialog titled 签到 tells the player to start 数独大师 by hand.
		assertTrue(message(dialog("签到")).startsWith("手动启动《数独大师》"));
	}
	/** Opens the sign details from the bonus row and taps the row of the app at this position. */
	private void tapDetailsRow(int position) {
		// The bonus row is tapped only when the details are not already showing, so this can run
		// twice in a row. The details page's root view is itself the ListView.
		if (!"sign_details".equals(currentPage()))
			row(list(page("sign"), R.id.zr_forum_id_list_view), 1).findViewById(R.id.zr_forum_sign_bonus_root).performClick();
		until(() -> "sign_details".equals(currentPage()));
		ListView details = (ListView) page("sign_details").getView();
		row(details, position).findViewById(ForumResources.Id.container).performClick();
	}

	@Test
	public void theSignDetailsGiveTheReadBonusOnce() {
		open("game-token-1", "0");
		tapDetailsRow(1);
		AlertDialog offer = dialog("温馨提示");
		// Before reading, tapping a row offers the read bonus of 20 diamonds and names 数独大师;
		// accepting credits it with a toast.
		assertTrue(message(offer).contains("钻石×20") && message(offer).contains("《数独大师》"));
		press("温馨提示", AlertDialog.BUTTON_POSITIVE);
		until(() -> "获得：阅读奖励：钻石×20".equals(lastToast()));
		assertEquals(Integer.valueOf(20), wallet.get("d"));
		// once read, a row of an app not installed points to the store
		tapDetailsRow(1);
		assertTrue(message(dialog("应用安装")).contains("《数独大师》"));
	}

	@Test
	public void installingAnotherAppEarnsItsRewardOnce() {
		// The app is installed at version 1 before the club opens. After the read bonus of 20, the
		// details tap detects it and adds the 30-diamond install reward, making 50 in all.
		install("org.zallatec.sudoku", 1);
		open("game-token-1", "0");
		tapDetailsRow(1);
		press("温馨提示", AlertDialog.BUTTON_POSITIVE);
		assertEquals("系统检测到你已安装《数独大师》，奖励安装奖励：钻石×30", message(dialog("安装成功")));
		assertEquals(Integer.valueOf(50), wallet.get("d"));
		press("安装成功", AlertDialog.BUTTON_POSITIVE);
		// back on the sign page, an app installed meanwhile is rewarded when the club comes back
		home.onBackPressed();
		until(() -> "sign".equals(currentPage()));
		controller.pause();
		// 连连看 is installed while the club is paused. Resuming detects it and grants another 30,
		// reaching 80.
		install("org.zallatec.link", 2);
		controller.resume();
		assertTrue(message(dialog("安装成功")).contains("《连连看》"));
		assertEquals(Integer.valueOf(80), wallet.get("d"));
	}

	@Test
	public void anInstallRewardArrivingAfterTheClubClosedIsStillGranted() {
		open("game-token-1", "0");
		tapDetailsRow(1);
		press("温馨提示", AlertDialog.BUTTON_POSITIVE);
		until(() -> Integer.valueOf(20).equals(wallet.get("d")));
		home.onBackPressed();
		until(() -> "sign".equals(currentPage()));
		controller.pause();
		install("org.zallatec.sudoku", 1);
		// the player comes back and leaves again before the reward arrives
		controller.resume().pause().stop().destroy();
		until(() -> Integer.valueOf(50).equals(wallet.get("d")));
	}

	private void install(String pkg, int versionCode) {
		// Registers a package with only its name and version code, so the club sees it as
		// installed at that version.
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}
}
