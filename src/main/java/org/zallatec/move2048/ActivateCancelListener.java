package org.zallatec.move2048;

import android.view.View;

import org.zallatec.utils.ReviveDialog;

/** Closes the "play offline?" dialog and stays on the login layer. */
final class ActivateCancelListener implements View.OnClickListener {
    final SplashScreen screen;
    final ReviveDialog dialog;

    ActivateCancelListener(SplashScreen screen, ReviveDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
