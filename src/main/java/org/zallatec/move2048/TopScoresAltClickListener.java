package org.zallatec.move2048;

import android.view.View;

/**
 * Same action as TopScoresClickListener: stop the timer, open top scores.
 */
final class TopScoresAltClickListener implements View.OnClickListener {
    private final HomeView homeView;

    TopScoresAltClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        HomeView.stopTimer();
        homeView.openTopScores();
    }
}
