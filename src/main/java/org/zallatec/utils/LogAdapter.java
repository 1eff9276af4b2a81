package org.zallatec.utils;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.c;

final class LogAdapter implements c {
	
	final MyApp app;
	
	LogAdapter(MyApp app) {
		this.app = app;
	}
	
	@Override
	public void log(String paramString, Throwable paramThrowable) {
		Log.d("lq", paramString, paramThrowable);
	}
	
	@Override
	public void log(String paramString) {
		Log.d("lq", paramString);
	}
}
