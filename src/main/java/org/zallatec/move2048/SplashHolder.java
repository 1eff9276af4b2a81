/*
 * Holds a reference to the splash screen and has no behaviour.
 */
package org.zallatec.move2048;

final class SplashHolder {
    final SplashScreen screen;

    SplashHolder(SplashScreen screen) {
        this.screen = screen;
    }
}
