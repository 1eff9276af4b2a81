/*
 * Passes the HomeView to its boardView's startGame and then calls showGameOver(false). The
 * game-over state is cleared only after startGame returns without throwing.
 */
package org.zallatec.move2048;

import android.view.View;

/**
 * Restarts the board, then hides the game-over state.
 */
final class NewGameClickListener implements View.OnClickListener {
    private final HomeView homeView;

    NewGameClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(View v) {
        homeView.boardView.startGame(homeView);
        homeView.showGameOver(false);
    }
}
