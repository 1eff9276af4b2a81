package com.huawei.hms.jos.games;

import android.os.Bundle;

import com.huawei.c.a.d;
import com.huawei.c.a.e;
import com.huawei.c.a.g;
import com.huawei.hms.jos.games.archive.ArchiveSummary;
import com.huawei.hms.jos.games.gamesummary.GameSummary;
import com.huawei.hms.jos.games.gamesummary.GameSummaryClientImpl;
import com.huawei.hms.jos.games.player.Player;

/**
 * Stand-in for the games SDK's listener of ArchivesClientImpl.parseSummary: with the current
 * player, fetches the local game summary and delivers the archive summary with both (with the
 * player alone when the game summary fails).
 */
final class CurrentPlayerListener implements e<Player> {
    private final ArchivesClientImpl client;
    private final g<ArchiveSummary> task;
    private final Bundle bundle;

    CurrentPlayerListener(ArchivesClientImpl client, g<ArchiveSummary> task, Bundle bundle) {
        this.client = client;
        this.task = task;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(final Player player) {
        new GameSummaryClientImpl(client.activity, client.authHuaweiId).getLocalGameSummary().a(new e<GameSummary>() {
            @Override
            public void onSuccess(GameSummary summary) {
                client.deliverSummary(task, player, summary, bundle);
            }
        }).a(new d() {
            @Override
            public void onFailure(Exception e) {
                client.deliverSummary(task, player, null, bundle);
            }
        });
    }
}
