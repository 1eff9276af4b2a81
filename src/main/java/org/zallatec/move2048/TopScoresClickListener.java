/*
 * View click handler that stops HomeView's static timer before asking its HomeView to open the
 * top-scores screen.
 */
package org.zallatec.move2048;

import android.view.View;

final class TopScoresClickListener implements View.OnClickListener {
    private final HomeView homeView;

    TopScoresClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        HomeView.stopTimer();
        homeView.openTopScores();
    }
}
