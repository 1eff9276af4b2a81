package org.zallatec.move2048;

/** Asks the server for paid orders again, on the UI thread. */
final class ResetOrderRunnable implements Runnable {
    final BaseActivity owner;

    ResetOrderRunnable(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkOrders();
    }
}
