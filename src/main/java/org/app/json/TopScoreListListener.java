package org.app.json;

import me.maxwin.view.XListView;

/**
 * Forwards the list view's two events to the activity: a calls refreshRecords, b calls
 * loadMoreRecords.
 */
final class TopScoreListListener implements XListView.IXListViewListener {
    final TopScoreActivity activity;

    TopScoreListListener(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void a() {
        this.activity.refreshRecords();
    }

    @Override
    public final void b() {
        this.activity.loadMoreRecords();
    }
}
