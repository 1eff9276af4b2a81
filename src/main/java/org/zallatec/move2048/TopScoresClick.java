package org.zallatec.move2048;

import android.view.View;

/** Records the click and opens the top-scores screen. */
final class TopScoresClick implements View.OnClickListener {
    final HomeView homeView;

    TopScoresClick(HomeView view) {
        homeView = view;
    }

    /**
     * Not throttled, unlike the BaseActivity.ThrottledClickListener actions, so every tap records
     * and opens.
     */
    @Override
    public void onClick(View v) {
        HomeView.recordClick();
        homeView.openTopScores();
    }
}
