package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.zallatec.board.PrizeLevel;

/** Populates the prize-level cache from the server response and refreshes its views. */
final class SyncResultCallback implements ApiClient.ResponseCallback {
    final SyncRetryRunnable retry;

    SyncResultCallback(SyncRetryRunnable syncRetryRunnable) {
        retry = syncRetryRunnable;
    }

    @Override
    public void onSuccess(String result) {
        retry.activity.retryScheduled = false;
        // Progress is synced before the lock views refresh on the UI thread.
        PrizeLevel.sync(result);
        retry.activity.hideLoading();
        retry.activity.runOnUiThread(new SyncDoneRunnable(this));
    }

    @Override
    public void onFailure(String result) {
        // Failure clears the flag and hides progress like success does. It skips the sync and lock
        // refresh but still schedules the next sync.
        retry.activity.retryScheduled = false;
        retry.activity.hideLoading();
        retry.activity.scheduleSync();
    }
}
