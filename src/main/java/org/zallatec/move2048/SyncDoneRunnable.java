package org.zallatec.move2048;

/** Refreshes the lock views on the UI thread once progress is synced. */
final class SyncDoneRunnable implements Runnable {
    final SyncResultCallback callback;

    SyncDoneRunnable(SyncResultCallback syncResultCallback) {
        callback = syncResultCallback;
    }

    @Override
    public void run() {
        // Lock views refresh before the next sync is scheduled and use the level data already synced.
        callback.retry.activity.refreshPrizeLevels();
        callback.retry.activity.scheduleSync();
    }
}
