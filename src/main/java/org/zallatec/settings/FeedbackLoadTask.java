package org.zallatec.settings;

/** The first load of the list, as a pull to refresh. */
final class FeedbackLoadTask implements Runnable {
	final FeedbackActivity activity;

	FeedbackLoadTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.feedbackList.startRefresh();
	}
}
