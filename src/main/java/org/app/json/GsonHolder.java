/*
 * Lazily builds one shared Gson that formats dates as "yyyy-MM-dd HH:mm:ss". The getter is
 * synchronized, so concurrent first calls build only one.
 */
package org.app.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonHolder {
	private static Gson gson;
	
	public synchronized static Gson getGson() {
		if (gson == null)
			gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		return gson; 
	}
}
