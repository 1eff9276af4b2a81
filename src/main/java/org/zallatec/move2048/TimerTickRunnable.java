package org.zallatec.move2048;

/** Ticks the timer once per second while the view is active. */
final class TimerTickRunnable implements Runnable {
    final HomeView homeView;

    TimerTickRunnable(HomeView view) {
        homeView = view;
    }

    @Override
    public void run() {
        // Once inactive, this stops reposting itself, so the timer must be posted again to
        // restart.
        if (!homeView.active) {
            return;
        }
        HomeView.onTimerTick();
        homeView.tickHandler.postDelayed(this, 1000);
    }
}
