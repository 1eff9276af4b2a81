/*
 * Pull-down calls refreshFeedback and pull-up calls loadMoreFeedback on the activity; the list
 * view decides which gesture fires which callback.
 */
package org.zallatec.settings;

import me.maxwin.view.XListView;

/** Pulling the list either way reloads it. */
final class FeedbackListListener implements XListView.IXListViewListener {
	final FeedbackActivity activity;

	FeedbackListListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshFeedback();
	}

	@Override
	public void onLoadMore() {
		activity.loadMoreFeedback();
	}
}
