/*
 * Starts the games once the guide has been shown. Otherwise it shows the main buttons and opens
 * the guide first.
 */
package org.zallatec.move2048;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final SplashScreen screen;

    ToggleClickListener(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        if (screen.mGuideShown) {
            screen.startGames();
        } else {
            screen.showMainButtons();
            screen.openGuide();
        }
    }
}
