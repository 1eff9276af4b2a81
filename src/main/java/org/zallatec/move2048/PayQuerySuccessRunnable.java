/*
 * Hides loading and shows the main and level buttons after a successful channel login.
 */
package org.zallatec.move2048;

final class PayQuerySuccessRunnable implements Runnable {
    final PayQueryCallback outer;

    PayQuerySuccessRunnable(PayQueryCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.outer.screen.hideLoading();
        outer.outer.screen.showMainButtons();
        outer.outer.screen.showLevelButtons();
    }
}
