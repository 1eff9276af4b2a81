package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.ReviveDialog;

/** Pays for a revive and undoes one or ten moves based on the dialog option. */
final class FreeHelpUndoClick implements View.OnClickListener {
    final HomeView homeView;
    final ReviveDialog dialog;

    FreeHelpUndoClick(HomeView view, ReviveDialog reviveDialog) {
        homeView = view;
        dialog = reviveDialog;
    }

    @Override
    public void onClick(View view) {
        HomeView.recordAction();
        // The revive is paid once, whether one move is undone or ten.
        homeView.userStore.useFreeHelp();
        if (dialog.getCheckedOption() == 2) {
            homeView.boardView.undoMoves(10);
        } else {
            homeView.boardView.undoMoves(1);
        }
        // The revive prompt is reset before refreshDiamondTip, as in QuotaUndoClick.
        homeView.reviveShown = false;

        homeView.refreshDiamondTip();
    }
}
