/*
 * Runnable that calls startRefresh on the activity's list view, so the refresh can be posted to
 * run later.
 */
package org.app.json;

final class TopScoreRefreshTask implements Runnable {
    final TopScoreActivity activity;

    TopScoreRefreshTask(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void run() {
        this.activity.listView.startRefresh();
    }
}
