package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

/** Stores the next combo value and asks to restart. */
final class ComboContinueClick implements View.OnClickListener {
    final HomeView homeView;
    final int level;
    final int combo;

    ComboContinueClick(HomeView view, int level, int combo) {
        homeView = view;
        this.level = level;
        this.combo = combo;
    }

    @Override
    public void onClick(View view) {
        // Stores combo + 1 under level, so combo 2 stores 3. Restarting then needs confirmation.
        Game.saveCombo(level, combo + 1);
        homeView.confirmRestart();
    }
}
