package org.zallatec.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens an app's page in the app store; throws when no store takes the link. */
public final class MarketLauncher {

	public static void openMarket(Activity activity, String pkg, String refer) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg + "&referrer=" + refer));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
