/*
 * Dialog button handler that asks the HomeView it was built with to show the undo popup, then
 * dismisses the clicked dialog.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final HomeView homeView;

    ConfirmClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        homeView.showUndoPopup();
        dialog.dismiss();
    }
}
