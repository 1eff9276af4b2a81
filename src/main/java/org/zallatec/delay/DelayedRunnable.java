/*
 * Adapts an ActivityDelayer.Task to Runnable so a Handler can run it; run calls execute on the
 * thread of the handler's looper.
 */
package org.zallatec.delay;

final class DelayedRunnable implements Runnable {
    final ActivityDelayer.Task callback;

    DelayedRunnable(ActivityDelayer.Task cb) {
        this.callback = cb;
    }

    @Override
    public final void run() {
        this.callback.execute();
    }
}
