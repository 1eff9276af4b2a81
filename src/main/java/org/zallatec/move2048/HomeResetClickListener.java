package org.zallatec.move2048;

import android.view.View;

/**
 * Resets the board through HomeView.resetBoard().
 */
final class HomeResetClickListener implements View.OnClickListener {
    private final HomeView homeView;

    HomeResetClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        homeView.saveGame();
    }
}
