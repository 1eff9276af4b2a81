/*
 * Reorganizes the current game's board in place. The home view stays open, unlike
 * BoardResetGuideClick, which also starts a guide.
 */
package org.zallatec.move2048;

import android.view.View;

/** Reorganizes the board's game. */
final class ReorganizeBoardClick implements View.OnClickListener {
    final HomeView homeView;

    ReorganizeBoardClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        homeView.boardView.game.reorganizeBoard();
    }
}
