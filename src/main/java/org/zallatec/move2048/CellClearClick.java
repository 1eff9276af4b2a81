package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

/** Clears the stored combo at this index and resets the view. */
final class CellClearClick implements View.OnClickListener {
    final HomeView homeView;
    final int index;

    CellClearClick(HomeView view, int i) {
        homeView = view;
        index = i;
    }

    @Override
    public void onClick(View view) {
        // Same effect as LevelPickClick: zero is stored under the index, then the view resets.
        Game.saveCombo(index, 0);
        homeView.boardView.game.pause();
    }
}
