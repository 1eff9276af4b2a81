package org.app.json;

import me.maxwin.view.XListView;

/**
 * Forwards the list view's two events to the activity: onRefresh calls shouldShowAd, onLoadMore calls
 * buildShareText.
 */
final class TopScoreListListener implements XListView.IXListViewListener {
    final TopScoreActivity activity;

    TopScoreListListener(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void onRefresh() {
        this.activity.shouldShowAd();
    }

    @Override
    public final void onLoadMore() {
        this.activity.buildShareText();
    }
}
