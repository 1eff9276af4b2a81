package org.zallatec.utils;

import android.app.Activity;

/** The one holder of the share API that the screens and the WeChat entries ask for. */
public final class SingletonHelper {

	private static SingletonHelper instance;

	public static synchronized SingletonHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new SingletonHelper();
		}
		return instance;
	}
}
