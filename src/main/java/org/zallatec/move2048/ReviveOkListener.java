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
        // Giving up comes before the refresh so the view reflects the ended game.
        prompt.homeView.boardView.game.giveUp();
        prompt.homeView.reviveShown = false;
    }
}
