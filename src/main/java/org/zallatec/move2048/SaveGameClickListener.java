/*
 * Holds one HomeView from construction and forwards every click to it, whichever view was clicked.
 */
package org.zallatec.move2048;

import android.view.View;

/**
 * Saves the game through HomeView.saveGame().
 */
final class SaveGameClickListener implements View.OnClickListener {
    private final HomeView homeView;

    SaveGameClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        homeView.saveGame();
    }
}
