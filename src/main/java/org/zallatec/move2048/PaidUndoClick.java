/*
 * Handles the paid undo option of the revive dialog. It clears the undo popup flag, and charges
 * the current undo cost when the game can undo and that cost is above zero. It then undoes one or
 * ten moves.
 */
package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.ReviveDialog;

/** Charges the undo cost if undo is possible and rewinds the board one or ten moves. */
final class PaidUndoClick implements View.OnClickListener {
    final HomeView homeView;
    final ReviveDialog dialog;

    PaidUndoClick(HomeView view, ReviveDialog reviveDialog) {
        homeView = view;
        dialog = reviveDialog;
    }

    @Override
    public void onClick(View view) {
        homeView.undoPopupShown = false;

        if (homeView.boardView.game.canUndo() && homeView.getUndoCost() > 0) {
            homeView.userStore.deductCoins(homeView.getUndoCost());
            homeView.refreshDiamondTip();
        }

        // Checked option 2 means ten undo steps, and any other option means one step.
        int checkedOption = dialog.getCheckedOption();
        int nSteps;
        if (checkedOption == 2) {
            nSteps = 10;
        } else {
            nSteps = 1;
        }

        for (int i = 0; i < nSteps; i++) {
            homeView.boardView.game.undo();
        }
    }
}
