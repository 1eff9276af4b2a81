/*
 * Copies assets or files and writes strings, each reporting any IOException as false instead of
 * throwing. copy streams in 8 KB chunks and closes both streams itself.
 */
package org.zallatec.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

	private static boolean copy(InputStream in, File dst) {
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				int n;
				// Stops at the end of the stream, where read returns -1.
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				// Both streams are closed even when a read or write fails, so callers hand over
				// the input stream and must not close it.
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyAssetTo(Context context, String asset, File dst) {
		try {
			return copy(context.getAssets().open(asset), dst);
		} catch (IOException e) {
			return false;
		}
	}

	/** false when src is null or missing, or dst is null (ConfigSync passes a missing backup as null) */
	public static boolean copyFile(File src, File dst) {
		if (src == null || !src.exists() || dst == null) {
			return false;
		}
		try {
			return copy(new FileInputStream(src), dst);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeStringToFile(File file, String text) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Text is encoded as UTF-8, and any existing file content is replaced, not
				// appended.
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
