package cn.elmeto.forum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.elmeto.forum.ui.activity.ZrForumActivityHome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Starts the club as the game does: ForumSdk.init from a game screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class ForumTestBase {
	protected StubServer server;
	protected Activity game;
	protected ActivityController<ZrForumActivityHome> controller;
	protected ZrForumActivityHome home;
	/** The game's side: rewards granted (summed by key), texts masked. */
	protected final Map<String, Integer> wallet = new HashMap<>();
	protected final List<String> masked = new ArrayList<>();

	protected final ForumCallback callback = new ForumCallback() {
		@Override
		public boolean grantRewards(Map<String, Integer> rewards) {
			rewards.forEach((k, v) -> wallet.merge(k, v, Integer::sum));
			return true;
		}

		@Override
		public void loadImage(ImageView view, String url) {
		}

		@Override
		public String processText(String text) {
			masked.add(text);
			return text.replace("坏词", "**");
		}
	};

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
		server.forum.addUser("game-token-1", "u1", "玩家一", 0);
		server.forum.addUser("game-token-2", "u2", "玩家二", 0);
		server.forum.addUser("game-token-admin", "a1", "管理员", 1);
		System.setProperty("qiniu.upload.url", server.baseUrl() + "/forum/upload");
		System.setProperty("elmeto.image.url", server.baseUrl() + "/forum/images/");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the club for the player with this game token and waits for the sign page. */
	protected void open(String gameToken, String flag) {
		start(gameToken, flag);
		until(() -> page("sign") != null && list(page("sign"), R.id.zr_forum_id_list_view).getCount() > 0);
	}

	protected void start(String gameToken, String flag) {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		ForumSdk.init(game, new AppConfig(null, "m2048", gameToken, flag, server.baseUrl() + "/forum/", "第12关"), callback);
		Intent started = shadowOf(game).getNextStartedActivity();
		controller = Robolectric.buildActivity(ZrForumActivityHome.class, started).setup();
		home = controller.get();
	}

	/** Idles the main looper until the condition holds (requests run on worker threads). */
	protected static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out; last toast: " + lastToast(), System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected Fragment page(String name) {
		return home.getSupportFragmentManager().findFragmentByTag(name);
	}

	protected String currentPage() {
		int n = home.getSupportFragmentManager().getBackStackEntryCount();
		return n == 0 ? null : home.getSupportFragmentManager().getBackStackEntryAt(n - 1).getName();
	}

	protected static ListView list(Fragment page, int id) {
		return (ListView) page.getView().findViewById(id);
	}

	/** The row view of a list, laid out as the list would show it. */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a data row of a list (after its header rows). */
	protected static void clickItem(ListView list, int index) {
		int position = index + list.getHeaderViewsCount();
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
	}

	/** Waits for the message or confirm dialog with this title, then presses one of its buttons. */
	protected static AlertDialog press(String title, int which) {
		AlertDialog d = dialog(title);
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	protected static AlertDialog dialog(String title) {
		until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected static String message(AlertDialog d) {
		return String.valueOf(shadowOf(d).getMessage());
	}

	protected static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView()).getText().toString();
	}

	/** Calls the forum server as another client would; returns the "result", or the "error". */
	protected JsonElement api(String token, String action, String... fields) {
		try {
			StringBuilder form = new StringBuilder("token=" + token);
			for (int k = 0; k < fields.length; k += 2)
				form.append('&').append(fields[k]).append('=').append(URLEncoder.encode(fields[k + 1], "UTF-8"));
			String[] ca = action.split("/");
			HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/forum/?m=api&c=" + ca[0] + "&a=" + ca[1]).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
			JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return reply.has("result") ? reply.get("result") : reply.get("error");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A session of the player with this game token. */
	protected String login(String gameToken) {
		return api("", "user/LoginApp", "app", "m2048", "token", gameToken).getAsJsonObject().get("token").getAsString();
	}

	/** Opens the forum tab of the sign page and waits for its first page of posts. */
	protected ListView openForum() {
		((RadioButton) page("sign").getView().findViewById(R.id.zr_forum_id_forum)).performClick();
		until(() -> page("forum") != null && page("forum").getView() != null);
		ListView posts = list(page("forum"), ForumResources.Id.list_view);
		until(() -> posts.getAdapter().getCount() > posts.getHeaderViewsCount() + posts.getFooterViewsCount());
		return posts;
	}

	/** A spinner entry chosen, as the spinner reports it. */
	protected void choose(String entry) {
		Spinner spinner = (Spinner) home.findViewById(ForumResources.Id.spinner);
		for (int i = 0; i < spinner.getCount(); i++)
			if (entry.equals(spinner.getItemAtPosition(i)))
				spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The data row of a list with a header row (XListView). */
	protected static View item(ListView list, int index) {
		return row(list, index + list.getHeaderViewsCount());
	}
}
