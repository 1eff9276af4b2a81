package org.app.json;

import me.maxwin.view.XListView;

/**
 * Forwards the list view's two events to the activity: onRefresh calls refreshRecords, onLoadMore calls
 * loadMoreRecords.
 */
final class TopScoreListListener implements XListView.IXListViewListener {
    final TopScoreActivity activity;

    TopScoreListListener(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void onRefresh() {
        this.activity.refreshRecords();
    }

    @Override
    public final void onLoadMore() {
        this.activity.loadMoreRecords();
    }
}
