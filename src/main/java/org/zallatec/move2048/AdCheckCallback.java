package org.zallatec.move2048;

import android.os.Handler;

/** The ad check has answered: the launch is routed once the splash has shown for 2 s. */
final class AdCheckCallback implements Runnable {
    final SplashScreen screen;
    final long start;
    final Handler handler;

    AdCheckCallback(SplashScreen screen, long start, Handler handler) {
        this.screen = screen;
        this.start = start;
        this.handler = handler;
    }

    @Override
    public void run() {
        long left = 2000 - (System.currentTimeMillis() - start);
        handler.postDelayed(new SplashDelayRunnable(screen), Math.max(0, left));
    }
}
