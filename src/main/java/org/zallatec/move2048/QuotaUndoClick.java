package org.zallatec.move2048;

import android.view.View;

import org.zallatec.quota.DailyQuota;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.ReviveDialog;

/** Uses the daily quota and undoes one or ten moves based on the dialog option. */
final class QuotaUndoClick implements View.OnClickListener {
    final HomeView homeView;
    final ReviveDialog dialog;

    QuotaUndoClick(HomeView view, ReviveDialog reviveDialog) {
        homeView = view;
        dialog = reviveDialog;
    }

    @Override
    public void onClick(View view) {
        HomeView.recordAction();
        DiamondManager diamondManager = homeView.userStore;
        // Quota for the current game mode is consumed once before undoing, whatever move count is
        // chosen.
        DailyQuota.consume(homeView.gameMode);
        // Option 2 undoes ten moves. Any other option undoes one.
        if (dialog.getCheckedOption() == 2) {
            homeView.boardView.undoMoves(10);
        } else {
            homeView.boardView.undoMoves(1);
        }
        homeView.reviveShown = false;

        homeView.refreshDiamondTip();
    }
}
