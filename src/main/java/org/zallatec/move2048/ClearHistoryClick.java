/*
 * Clears the move history of the board's current game when tapped. Nothing else in the view
 * changes here.
 */
package org.zallatec.move2048;

import android.view.View;

/** Clears the game's move history. */
final class ClearHistoryClick implements View.OnClickListener {
    final HomeView homeView;

    ClearHistoryClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        homeView.boardView.game.clearHistory();
    }
}
