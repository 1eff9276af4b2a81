package org.zallatec.move2048;

import android.content.DialogInterface;

/** Turns night mode off. */
final class DayModeListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    DayModeListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes first; the view then shows the new mode.
        dialogInterface.dismiss();
        homeView.setNightMode(false);
        homeView.applyNightMode();
    }
}
