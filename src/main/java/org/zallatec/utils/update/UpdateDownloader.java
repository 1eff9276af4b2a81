package org.zallatec.utils.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.zallatec.utils.update.activityresult.FilePermissions;
import org.zallatec.utils.update.activityresult.ResultCallback;
import org.zallatec.utils.update.activityresult.ResultDispatcher;

/**
 * Downloads an APK into the cache on a worker thread, reports the progress on the UI thread, then
 * hands the file to the package installer through the app's file provider.
 */
public final class UpdateDownloader implements Runnable {

	/** Called on the UI thread: percent 0..100, then the file's path, or null when it failed. */
	public interface Listener {
		void onProgress(int percent);

		void onDone(String path);
	}

	private final Activity activity;
	private String url;
	private Listener listener;

	private UpdateDownloader(Activity activity) {
		this.activity = activity;
	}

	public static UpdateDownloader with(Activity activity) {
		return new UpdateDownloader(activity);
	}

	/** Downloads and installs, with no progress shown. */
	public static void download(Activity activity, String url) {
		UpdateDownloader d = with(activity);
		d.withUrl(url);
		d.withListener(new InstallWhenDoneListener(activity)).start();
	}

	public UpdateDownloader withUrl(String url) {
		this.url = url;
		return this;
	}

	public UpdateDownloader withListener(Listener listener) {
		this.listener = listener;
		return this;
	}

	public void start() {
		new Thread(this).start();
	}

	@Override
	public void run() {
		File file = new File(new File(activity.getCacheDir(), "update"), "update.apk");
		String path = null;
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						post((int) (done * 100 / total), null, false);
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		post(100, path, true);
	}

	private void post(int percent, String path, boolean done) {
		activity.runOnUiThread(new DownloadProgressRunnable(listener, percent, path, done));
	}

	/** Opens the installer for the APK; the callback gets the installer's result code. */
	public static void installApk(Activity activity, String path, ResultCallback callback) {
		File file = new File(path);
		FilePermissions.grantWorldAccess(file);
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".update", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		if (callback != null) {
			new ResultDispatcher(activity).startForResult(intent, callback);
		} else {
			activity.startActivity(intent);
		}
	}
}
