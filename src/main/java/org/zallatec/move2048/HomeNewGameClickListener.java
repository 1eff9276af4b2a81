package org.zallatec.move2048;

import android.view.View;

/**
 * Stops the shared timer before opening the top scores.
 */
final class HomeNewGameClickListener implements View.OnClickListener {
    private final HomeView homeView;

    HomeNewGameClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        HomeView.stopTimer();
        homeView.openTopScores();
    }
}
