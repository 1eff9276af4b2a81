package org.zallatec.move2048;

import android.content.DialogInterface;

/** Returns to the game-over handling when the player chooses again. */
final class ReviveCancelListener implements DialogInterface.OnClickListener {
    final ReviveConfirmPrompt prompt;

    ReviveCancelListener(ReviveConfirmPrompt reviveConfirmPrompt) {
        prompt = reviveConfirmPrompt;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This matches ReviveDismissListener, so both choosing again and cancelling lead back into
        // game-over handling.
        prompt.homeView.handleGameOver();
    }
}
