package org.zallatec.move2048;

import android.content.DialogInterface;

/** Returns to the game-over handling when the prompt is cancelled. */
final class ReviveDismissListener implements DialogInterface.OnCancelListener {
    final ReviveConfirmPrompt prompt;

    ReviveDismissListener(ReviveConfirmPrompt reviveConfirmPrompt) {
        prompt = reviveConfirmPrompt;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancellation fires neither button listener, so it needs its own path back to game-over
        // handling.
        prompt.homeView.handleGameOver();
    }
}
