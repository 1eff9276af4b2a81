/*
 * Reports a failed channel login to the splash screen with an empty message.
 */
package org.zallatec.move2048;

final class BindFailRunnable implements Runnable {
    final PayCallback outer;

    BindFailRunnable(PayCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.screen.onLoginFailed("");
    }
}
