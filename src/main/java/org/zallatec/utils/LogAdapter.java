/*
 * Routes both LoggerInterface methods to Android's debug log under the tag "lq", passing the
 * throwable along when one is given.
 */
package org.zallatec.utils;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

final class LogAdapter implements LoggerInterface {
	
	final MyApp app;
	
	LogAdapter(MyApp app) {
		this.app = app;
	}
	
	@Override
	public void log(String msg, Throwable t) {
		Log.d("lq", msg, t);
	}
	
	@Override
	public void log(String msg) {
		Log.d("lq", msg);
	}
}
