/*
 * Writes error-level Android log lines only when the static debug flag is on and both the tag and
 * the message are non-empty.
 */
package cn.elmeto.http;

import android.text.TextUtils;
import android.util.Log;

public final class Logger{
		
	/**
	 * 日志开关
	 */
	public static boolean debug=false;
	
	/**
	 * 日志输出
	 * @param tag
	 * @param info
	 */
	public static void log(String tag, String info) {
		if (debug) {
			if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(info)) {
				Log.e(tag, info);
			}
		}
	}

}
