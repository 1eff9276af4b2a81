package org.zallatec.move2048;

import android.content.DialogInterface;

/** Turns night mode on. */
final class NightModeListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    NightModeListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Identical to DayModeListener except that night mode is turned on.
        dialogInterface.dismiss();
        homeView.setNightMode(true);
        homeView.applyNightMode();
    }
}
