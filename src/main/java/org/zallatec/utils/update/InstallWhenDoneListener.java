package org.zallatec.utils.update;

import android.app.Activity;

/** Shows no progress; installs the APK once it is downloaded. */
final class InstallWhenDoneListener implements UpdateDownloader.Listener {
	final Activity activity;

	InstallWhenDoneListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int percent) {
	}

	@Override
	public void onDone(String path) {
		if (path != null) {
			UpdateDownloader.installApk(activity, path, null);
		}
	}
}
