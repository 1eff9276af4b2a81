package org.zallatec.move2048;

import android.content.DialogInterface;

/** Turns night mode on. */
final class SaveDialogListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    SaveDialogListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Identical to NoSaveDialogListener except that night mode is turned on.
        dialogInterface.dismiss();
        homeView.setNightMode(true);
        homeView.applyNightMode();
    }
}
