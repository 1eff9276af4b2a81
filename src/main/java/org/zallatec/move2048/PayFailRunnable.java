/*
 * Forwards a failed login's body unchanged to the splash screen as the failure message.
 */
package org.zallatec.move2048;

final class PayFailRunnable implements Runnable {
    final PayResultCallback outer;
    final String body;

    PayFailRunnable(PayResultCallback outer, String body) {
        this.outer = outer;
        this.body = body;
    }

    @Override
    public final void run() {
        outer.screen.onLoginFailed(body);
    }
}
