package org.zallatec.move2048;

/** The box could not be opened: its loading view goes away. */
final class HideBoxLoadingRunnable implements Runnable {
    final SplashScreen screen;

    HideBoxLoadingRunnable(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        screen.showBoxLoading(false);
    }
}
