package org.zallatec.move2048;

/** Shows the new-number tip with the given value when run. */
final class NewNumberTipRunnable implements Runnable {
    final HomeView homeView;
    final long newNumber;

    /**
     * The value is captured at construction, so later changes are not seen when this runs.
     */
    NewNumberTipRunnable(HomeView view, long number) {
        homeView = view;
        newNumber = number;
    }

    @Override
    public void run() {
        homeView.showNewNumberTip(newNumber);
    }
}
