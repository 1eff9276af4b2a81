/*
 * View click handler tied to one slot: a click stores a combo of 0 for that slot, then ends the
 * game held by the HomeView's board view.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.board.Game;

final class LevelSelectClickListener implements View.OnClickListener {
    private final HomeView homeView;
    private final int slot;

    LevelSelectClickListener(HomeView homeView, int slot) {
        this.homeView = homeView;
        this.slot = slot;
    }

    @Override
    public void onClick(View v) {
        Game.saveCombo(slot, 0);

        homeView.boardView.game.end();
    }
}
