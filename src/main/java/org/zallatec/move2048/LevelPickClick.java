package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

/** Stores a zero combo for the level and resets the view. */
final class LevelPickClick implements View.OnClickListener {
    final HomeView homeView;
    final int level;

    LevelPickClick(HomeView view, int levelIndex) {
        homeView = view;
        level = levelIndex;
    }

    @Override
    public void onClick(View view) {
        // Zero is stored for this level before the view resets.
        Game.saveCombo(level, 0);
        homeView.boardView.game.end();
    }
}
