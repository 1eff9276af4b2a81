/*
 * Re-requests the prize-level list for LevelActivity, and the reply goes to SyncResultCallback,
 * which clears retryScheduled and schedules the next sync. A finishing activity only has
 * retryScheduled cleared.
 */
package org.zallatec.move2048;

import android.util.Log;

/** Requests the level list again unless the activity is finishing. */
final class SyncRetryRunnable implements Runnable {
    final LevelActivity activity;

    SyncRetryRunnable(LevelActivity levelActivity) {
        activity = levelActivity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            activity.retryScheduled = false;
            return;
        }
        Log.e("lq", "sync again");
        activity.apiClient.loadWmList(new SyncResultCallback(this));
    }
}
