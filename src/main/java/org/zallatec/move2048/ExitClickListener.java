/*
 * Dismisses its dialog and then ends the whole process with status 0.
 */
package org.zallatec.move2048;

import android.view.View;
import org.zallatec.utils.ReviveDialog;

final class ExitClickListener implements View.OnClickListener {
    final SplashScreen screen;
    final ReviveDialog dialog;

    ExitClickListener(SplashScreen screen, ReviveDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The dismiss comes first because System.exit does not return.
        dialog.dismiss();
        System.exit(0);
    }
}
