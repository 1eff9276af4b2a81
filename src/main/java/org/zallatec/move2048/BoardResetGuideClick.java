/*
 * Reorganizes the current board, then starts guide game 2 and finishes the home view. The
 * reorganize runs first, while the board's game is still reachable from the live view.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.guide.GuideGameActivity;

/** Reorganizes the board and starts guide game 2. */
final class BoardResetGuideClick implements View.OnClickListener {
    final HomeView homeView;

    BoardResetGuideClick(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        homeView.boardView.game.reorganizeBoard();
        GuideGameActivity.start(homeView, 2);
        homeView.finish();
    }
}
