package org.zallatec.move2048;

import android.view.View;

import org.zallatec.quota.DailyQuota;
import org.zallatec.utils.DiamondManager;
import org.zallatec.utils.ReviveDialog;

/** Uses the daily quota and slides the board one or ten steps based on the dialog option. */
final class BoardModeClick implements View.OnClickListener {
    final HomeView homeView;
    final ReviveDialog dialog;

    BoardModeClick(HomeView view, ReviveDialog reviveDialog) {
        homeView = view;
        dialog = reviveDialog;
    }

    @Override
    public void onClick(View view) {
        HomeView.recordAction();
        DiamondManager diamondManager = homeView.userStore;
        // Quota for the current game mode is consumed once before sliding, whatever step count is
        // chosen.
        DailyQuota.consume(homeView.gameMode);
        // Option 2 slides ten steps. Any other option slides one.
        if (dialog.getCheckedOption() == 2) {
            homeView.boardView.slide(10);
        } else {
            homeView.boardView.slide(1);
        }
        homeView.reviveShown = false;

        homeView.hasPurchase();
    }
}
