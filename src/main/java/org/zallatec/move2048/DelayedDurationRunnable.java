package org.zallatec.move2048;

/** Shows the new-number tip with the given value when run. */
final class DelayedDurationRunnable implements Runnable {
    final HomeView homeView;
    final long duration;

    /**
     * The value is captured at construction, so later changes are not seen when this runs.
     */
    DelayedDurationRunnable(HomeView view, long l) {
        homeView = view;
        duration = l;
    }

    @Override
    public void run() {
        homeView.showNewNumberTip(duration);
    }
}
