package org.zallatec.move2048;

final class BaseActivityRunnable implements Runnable {
    final BaseActivity activity;

    BaseActivityRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs the order check on whichever thread this runnable is posted to.
     */
    @Override
    public final void run() {
        activity.checkOrders();
    }
}
