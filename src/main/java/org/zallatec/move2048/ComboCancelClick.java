package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

/** Clears the stored combo at this index and resets the view. */
final class ComboCancelClick implements View.OnClickListener {
    final HomeView homeView;
    final int index;

    ComboCancelClick(HomeView view, int level) {
        homeView = view;
        index = level;
    }

    @Override
    public void onClick(View view) {
        // Same effect as LevelPickClick: zero is stored under the index, then the view resets.
        Game.saveCombo(index, 0);
        homeView.boardView.game.end();
    }
}
