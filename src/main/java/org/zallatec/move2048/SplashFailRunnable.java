/*
 * Shows the activate-failed dialog when the splash request fails.
 */
package org.zallatec.move2048;

final class SplashFailRunnable implements Runnable {
    final SplashRequestCallback outer;

    SplashFailRunnable(SplashRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.screen.showActivateFailedDialog();
    }
}
