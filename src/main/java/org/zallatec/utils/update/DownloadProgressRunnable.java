package org.zallatec.utils.update;

/** Hands the download's progress, or its end, to the listener on the UI thread. */
final class DownloadProgressRunnable implements Runnable {
	final UpdateDownloader.Listener listener;
	final int percent;
	final String path;
	final boolean done;

	DownloadProgressRunnable(UpdateDownloader.Listener listener, int percent, String path, boolean done) {
		this.listener = listener;
		this.percent = percent;
		this.path = path;
		this.done = done;
	}

	@Override
	public final void run() {
		if (done) {
			listener.onDone(path);
		} else {
			listener.onProgress(percent);
		}
	}
}
