package org.zallatec.move2048;

import android.view.View;

/** A new game on the current level, confirmed. */
final class RestartConfirmClick implements View.OnClickListener {
    final HomeView owner;

    RestartConfirmClick(HomeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.boardView.startGame(owner);
        owner.showGameOver(false);
    }
}
