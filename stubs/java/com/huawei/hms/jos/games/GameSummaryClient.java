package com.huawei.hms.jos.games;

import com.huawei.c.a.Task;
import com.huawei.hms.jos.games.gamesummary.GameSummary;

/** Stand-in for the games SDK's GameSummaryClient interface. */
public interface GameSummaryClient {
    Task<GameSummary> getLocalGameSummary();

    Task<GameSummary> getGameSummary();
}
