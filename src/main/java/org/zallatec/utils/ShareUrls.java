/*
 * Builds share page addresses from the app base URL, "share/" and the stored uid: uid "u1" gives
 * "share/u1.html", or "share/u1/7.html" for hkey 7.
 */
package org.zallatec.utils;

public final class ShareUrls {

	private static String getShareBaseUrl() {
		return MyApp.getInstance().getBaseUrl() + "share/" + Prefs.getUid();
	}
	
	public static String getShareIndexUrl() {
		return getShareBaseUrl() + ".html"; 
	}
	
	public static String getShareUrl(long hkey) {
		return getShareBaseUrl() + "/" + hkey + ".html";
		
	}
}
