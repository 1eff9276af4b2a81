package org.zallatec.move2048;

import android.content.DialogInterface;

/** Restarts the game with the flag on. */
final class SaveDialogListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    SaveDialogListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Identical to NoSaveDialogListener except restartGame receives true. Night mode is
        // reapplied afterwards.
        dialogInterface.dismiss();
        homeView.setNightMode(true);
        homeView.applyNightMode();
    }
}
