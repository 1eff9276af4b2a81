/*
 * Builds the confirm dialog shown when the player cancels a revive. OK gives up the game through
 * ReviveOkListener, while choosing again or cancelling the dialog both return to game-over
 * handling.
 */
package org.zallatec.move2048;

import android.app.AlertDialog;
import android.view.View;

/** Asks the player to confirm cancelling the revive. */
final class ReviveConfirmPrompt implements View.OnClickListener {
    final HomeView homeView;

    ReviveConfirmPrompt(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(homeView);
        builder.setPositiveButton(R.string.btn_ok, new ReviveOkListener(this));
        builder.setNegativeButton(R.string.btn_select_again, new ReviveCancelListener(this));
        // A back press or an outside touch cancels the dialog rather than clicking a button, so
        // this listener covers that path.
        builder.setOnCancelListener(new ReviveDismissListener(this));
        builder.setMessage(R.string.tip_fuhuo_cancel);
        builder.create().show();
    }
}
