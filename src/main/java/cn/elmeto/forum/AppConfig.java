package cn.elmeto.forum;

/**
 * Settings the game hands to {@link ForumSdk#init}: the game's web host, the app key (for example
 * "m2048"), the game's app token, the club flag, the forum server's base URL and the player's
 * progress text. Any of them but the token may be null.
 */
public final class AppConfig {
	final String host;
	final String app;
	final String token;
	final String flag;
	final String bbs;
	final String progress;

	public AppConfig(String host, String app, String token, String flag, String bbs, String progress) {
		this.host = host;
		this.app = app;
		this.token = token;
		this.flag = flag;
		this.bbs = bbs;
		this.progress = progress;
	}
}
