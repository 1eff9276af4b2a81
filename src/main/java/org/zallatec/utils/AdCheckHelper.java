package org.zallatec.utils;

import android.app.Activity;
import android.os.Handler;

/**
 * The ad check. The app ships no ad SDK, so there is never an ad: the splash keeps its fixed
 * delay, and the check answers at once.
 */
public final class AdCheckHelper {

	public AdCheckHelper(Activity activity) {
	}

	public static boolean isAdAllowed() {
		return false;
	}

	public static boolean isAdEnabled() {
		return false;
	}

	public static boolean isBlocked() {
		return true;
	}

	/** No ad to wait for: the callback runs on the handler at once. */
	public static void check(Handler handler, Runnable callback) {
		handler.post(callback);
	}
}
