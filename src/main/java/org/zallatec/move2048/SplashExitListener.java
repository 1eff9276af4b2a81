/*
 * Holds the splash screen for the payment channel's exit-listener interface.
 */
package org.zallatec.move2048;

import cn.elmeto.utils.pay.order.PayChannel;

final class SplashExitListener implements PayChannel.ExitListener {
    final SplashScreen screen;

    SplashExitListener(SplashScreen screen) {
        this.screen = screen;
    }
}
