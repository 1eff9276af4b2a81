package org.zallatec.utils;

import java.io.InputStream;
import java.util.Map;

import cn.elmeto.http.HttpHelper;

/** The app's HTTP calls, made by HttpHelper. */
public final class NetworkHelper {

	/** POSTs the form; the body, "500" on HTTP 500, "" on any other failure. */
	public static String postForm(String url, Map<String, String> params) {
		return HttpHelper.postForm(url, params);
	}

	/** GET; the body stream, null on failure. */
	public static InputStream openStream(String url) {
		return HttpHelper.openStream(url);
	}

	/** GET; the body text, "" on failure. */
	public static String getText(String url) {
		return HttpHelper.getText(url);
	}
}
