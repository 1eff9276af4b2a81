package org.zallatec.widget;

/**
 * Fills the more-games list again once the animated layer switch has put the list in.
 */
final class RefreshMoreGamesListRunnable implements Runnable {
	final PopMenuActivity activity;

	RefreshMoreGamesListRunnable(PopMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.refreshMoreGamesList();
	}
}
