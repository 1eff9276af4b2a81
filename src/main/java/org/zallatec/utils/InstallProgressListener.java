/*
 * The downloader reports percent into the progress dialog and, when finished, either the saved
 * path or null; the dialog closes first either way.
 */
package org.zallatec.utils;

import android.app.ProgressDialog;

import org.zallatec.utils.update.UpdateDownloader;

/** Shows the APK download's progress, then closes the dialog and installs the file. */
final class InstallProgressListener implements UpdateDownloader.Listener {
	final UpdateChecker checker;
	final ProgressDialog progress;

	InstallProgressListener(UpdateChecker checker, ProgressDialog progress) {
		this.checker = checker;
		this.progress = progress;
	}

	@Override
	public void onProgress(int percent) {
		progress.setProgress(percent);
	}

	@Override
	public void onDone(String path) {
		progress.dismiss();
		// A null path means the download failed, so an error message shows instead of the
		// installer.
		if (path != null) {
			checker.installApk(path);
		} else {
			checker.activity.showError(checker.activity.getString(org.zallatec.move2048.R.string.hint_update_error));
		}
	}
}
