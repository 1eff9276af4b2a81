/*
 * Dialog button handler whose click only dismisses the dialog it came from.
 */
package org.zallatec.move2048;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    private final HomeView homeView;

    DismissClickListener(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
