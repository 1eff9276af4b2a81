/*
 * Starts the home view from the splash screen and then finishes the splash screen.
 */
package org.zallatec.move2048;

import android.content.Intent;

final class SplashStartRunnable implements Runnable {
    final SplashScreen screen;

    SplashStartRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        String tag = SplashScreen.TAG;
        Intent intent = new Intent(screen, HomeView.class);
        // The start comes before finish(), so the splash screen is closed only after it has
        // launched home.
        screen.startActivity(intent);
        screen.finish();
    }
}
