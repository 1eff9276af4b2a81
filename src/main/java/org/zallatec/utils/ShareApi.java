package org.zallatec.utils;

import android.app.Activity;

/** The one holder of the share API that the screens and the WeChat entries ask for. */
public final class ShareApi {

	private static ShareApi instance;

	public static synchronized ShareApi getInstance(Activity activity) {
		if (instance == null) {
			instance = new ShareApi();
		}
		return instance;
	}
}
