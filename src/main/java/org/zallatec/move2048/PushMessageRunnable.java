package org.zallatec.move2048;

final class PushMessageRunnable implements Runnable {
    final BaseActivity activity;

    PushMessageRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows a pending push message, then runs the order check, on whichever thread this runnable
     * is posted to.
     */
    @Override
    public final void run() {
        activity.showPendingPushMessage();
        activity.checkOrders();
    }
}
