package org.zallatec.move2048;

import android.content.DialogInterface;

/** Restarts the game with the flag off. */
final class NoSaveDialogListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    NoSaveDialogListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog closes before the restart. Night mode is reapplied afterwards to the
        // restarted view.
        dialogInterface.dismiss();
        homeView.setNightMode(false);
        homeView.applyNightMode();
    }
}
