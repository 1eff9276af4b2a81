package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.c.a.OnFailureListener;
import com.huawei.c.a.OnSuccessListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;
import com.huawei.hms.jos.games.player.Player;

/**
 * Stand-in for the games SDK's listener of ArchivesClientImpl.parseSummary: with the current
 * player, fetches the local game summary and delivers the archive summary with both (with the
 * player alone when the game summary fails).
 */
final class CurrentPlayerListener implements OnSuccessListener<Player> {
    private final ArchivesClientImpl client;
    private final TaskCompletionSource<ArchiveSummary> task;
    private final Bundle bundle;

    CurrentPlayerListener(ArchivesClientImpl client, TaskCompletionSource<ArchiveSummary> task, Bundle bundle) {
        this.client = client;
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(final Player player) {
        new GameSummaryClientImpl(client.activity, client.authHuaweiId).getLocalGameSummary().addOnSuccessListener(new OnSuccessListener<GameSummary>() {
            @Override
            public void onSuccess(GameSummary summary) {
                client.deliverSummary(task, player, summary, bundle);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                client.deliverSummary(task, player, null, bundle);
            }
        });
    }
}
