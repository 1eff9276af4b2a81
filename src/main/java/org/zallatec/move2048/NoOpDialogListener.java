/*
 * Dialog button listener with an empty body. Any default handling of the dialog itself, such as an
 * AlertDialog dismissing on a button press, still applies.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

/** Dialog button handler that does nothing. */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final HomeView homeView;

    NoOpDialogListener(HomeView view) {
        homeView = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
