package org.zallatec.move2048;

import android.content.DialogInterface;

/** Gives up the game after the player confirms. */
final class ReviveOkListener implements DialogInterface.OnClickListener {
    final ReviveConfirmPrompt prompt;

    ReviveOkListener(ReviveConfirmPrompt reviveConfirmPrompt) {
        prompt = reviveConfirmPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HomeView.recordAction();
        // Giving up comes before the revive prompt is reset.
        prompt.homeView.boardView.game.giveUp();
        prompt.homeView.reviveShown = false;
    }
}
