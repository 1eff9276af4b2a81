package org.zallatec.move2048;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final SplashScreen screen;

    DialogOkListener(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * Any button binds again with force; which is not checked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        screen.bindWeixin(true);
    }
}
