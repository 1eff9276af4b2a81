package org.zallatec.move2048;

import android.view.View;

/**
 * Same action as HomeNewGameClickListener: stop the timer, open top scores.
 */
final class HomeNewGameAltClickListener implements View.OnClickListener {
    private final HomeView homeView;

    HomeNewGameAltClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        HomeView.stopTimer();
        homeView.openTopScores();
    }
}
