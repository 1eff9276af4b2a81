package org.zallatec.move2048;

/** The splash's fixed delay is over. */
final class SplashDelayRunnable implements Runnable {
    final SplashScreen owner;

    SplashDelayRunnable(SplashScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.routeLaunch();
    }
}
