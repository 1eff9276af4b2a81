package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.c.a.OnFailureListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.jos.games.archive.ArchiveSummary;

/**
 * Stand-in for the games SDK's failure listener of ArchivesClientImpl.parseSummary: without a
 * current player the archive summary is delivered with no player and no game summary.
 */
final class CurrentPlayerFallbackListener implements OnFailureListener {
    private final ArchivesClientImpl client;
    private final TaskCompletionSource<ArchiveSummary> task;
    private final Bundle bundle;

    CurrentPlayerFallbackListener(ArchivesClientImpl client, TaskCompletionSource<ArchiveSummary> task, Bundle bundle) {
        this.client = client;
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onFailure(Exception e) {
        client.deliverSummary(task, null, null, bundle);
    }
}
