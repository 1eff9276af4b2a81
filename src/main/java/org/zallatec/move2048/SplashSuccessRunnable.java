/*
 * Hides loading and shows the main and level buttons after the splash request succeeds.
 */
package org.zallatec.move2048;

final class SplashSuccessRunnable implements Runnable {
    final SplashRequestCallback outer;

    SplashSuccessRunnable(SplashRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.screen.hideLoading();
        outer.screen.showMainButtons();
        outer.screen.showLevelButtons();
    }
}
