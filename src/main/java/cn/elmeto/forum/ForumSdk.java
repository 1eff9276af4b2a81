package cn.elmeto.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.elmeto.forum.api.Session;
import cn.elmeto.forum.ui.activity.ZrForumActivityHome;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.Map;

/**
 * Entry of the club (forum and daily sign-in). {@link #init} keeps the game's settings and callback,
 * points the API session at the forum server and opens the club's home screen.
 *
 * The flag from the game server picks the sign page's kind: "0" cross-app sign unlocked, "3"
 * cross-app sign still locked (shows the progress), "1" stats box, banner and extra tabs shown.
 */
public final class ForumSdk {
	private static AppConfig config;
	private static ForumCallback callback;
	private static String userName = "";
	private static boolean debug;

	private ForumSdk() {
	}

	public static void init(Activity activity, AppConfig appConfig, ForumCallback forumCallback) {
		config = appConfig;
		callback = forumCallback;
		Session.init(activity, appConfig.bbs);
		activity.startActivity(new Intent(activity, ZrForumActivityHome.class)
				.putExtra("app_name", appConfig.app).putExtra("app_token", appConfig.token));
	}

	/** Set on each login: the server answers -3 to a debug client. */
	public static void setDebugEnabled(boolean enabled) {
		debug = enabled;
	}

	/** Grants the rewards through the game; negative amounts take them back. */
	public static boolean grantRewards(Map<String, Integer> rewards) {
		return callback != null && callback.grantRewards(rewards);
	}

	/** Called once a claim of this app's reward is confirmed; nothing more to do on this side. */
	public static void checkAppName(String app) {
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name == null ? "" : name;
	}

	public static void loadImage(ImageView view, String url) {
		if (callback != null)
			callback.loadImage(view, url);
	}

	public static void loadImageSized(ImageView view, String url, int width, int height) {
		if (!TextUtils.isEmpty(url))
			Picasso.with(view.getContext()).load(url).resize(width, height).centerCrop().into(view);
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static boolean isFlagOn() {
		return config != null && "1".equals(config.flag);
	}

	public static boolean isTypeZero() {
		return config != null && "0".equals(config.flag);
	}

	public static boolean isTypeThree() {
		return config != null && "3".equals(config.flag);
	}

	/** The player's progress text from the game. */
	public static String getExtra() {
		return config == null ? null : config.progress;
	}

	public static boolean matchesAppName(String app) {
		return config != null && config.app != null && config.app.equals(app);
	}

	/** Masks sensitive words through the game. */
	public static String processText(String text) {
		return callback == null ? text : callback.processText(text);
	}
}
