package org.zallatec.utils;

import android.app.Activity;
import android.widget.Toast;

/** Tells the player that a feature is coming soon. */
public final class ComingSoonHelper {

	/** True once the features behind the notice are out. */
	public static boolean enabled = false;

	private final Activity activity;

	public ComingSoonHelper(Activity activity) {
		this.activity = activity;
	}

	public void showComingSoon() {
		Toast.makeText(activity, "即将推出，敬请期待", Toast.LENGTH_SHORT).show();
	}
}
