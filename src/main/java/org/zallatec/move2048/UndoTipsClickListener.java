/*
 * Dialog button handler that stores 1 under undo_tips_skip, shows the HomeView undo popup, then
 * dismisses the dialog.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

import org.zallatec.utils.Prefs;

final class UndoTipsClickListener implements DialogInterface.OnClickListener {
    private final HomeView homeView;

    UndoTipsClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        Prefs.putLong("undo_tips_skip", 1);
        homeView.showUndoPopup();
        dialog.dismiss();
    }
}
