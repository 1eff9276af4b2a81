package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

/** Stores the next combo value and asks to restart. */
final class CellIncrementClick implements View.OnClickListener {
    final HomeView homeView;
    final int row;
    final int col;

    CellIncrementClick(HomeView view, int i, int j) {
        homeView = view;
        row = i;
        col = j;
    }

    @Override
    public void onClick(View view) {
        // Stores col + 1 under row, so col 2 stores 3. Restarting then needs confirmation.
        Game.saveCombo(row, col + 1);
        homeView.confirmRestart();
    }
}
