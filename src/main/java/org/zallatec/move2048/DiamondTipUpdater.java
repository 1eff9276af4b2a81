/*
 * Runnable that refreshes two HomeView labels: the diamond count from the user store, and a text
 * combining the free-help count with the daily quota for the current game mode.
 */
package org.zallatec.move2048;

import org.zallatec.board.Level;
import org.zallatec.quota.DailyQuota;

final class DiamondTipUpdater implements Runnable {
    private final HomeView homeView;

    DiamondTipUpdater(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void run() {

        // An activity that is closing gets no label updates; the run just ends.
        if (homeView.isFinishing()) {
            return;
        }

        String x
                = homeView.getString(R.string.level_bonus, Math.round(Level.getBonusRatio() * 100.0) - 100);

        String diamonds = homeView.getString(R.string.tip_diamonds_counts3,
                homeView.userStore.getDiamondCount());

        homeView.diamondView.setText(diamonds);

        String revives = homeView.getString(R.string.tip_fuhuo_counts,
                homeView.userStore.getFreeHelpCount(),
                DailyQuota.getCount(homeView.gameMode)
        );

        homeView.coinsView.setText(revives);

    }
}
