package org.app.json;

import me.maxwin.view.XListView;

/**
 * Forwards the list view's two events to the activity: a calls shouldShowAd, b calls
 * buildShareText.
 */
final class TopScoreListListener implements XListView.IXListViewListener {
    final TopScoreActivity activity;

    TopScoreListListener(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void a() {
        this.activity.shouldShowAd();
    }

    @Override
    public final void b() {
        this.activity.buildShareText();
    }
}
