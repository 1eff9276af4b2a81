package com.huawei.hms.jos.games;

import com.huawei.c.a.f;
import com.huawei.hms.jos.games.gamesummary.GameSummary;

/** Stand-in for the games SDK's GameSummaryClient interface. */
public interface GameSummaryClient {
    f<GameSummary> getLocalGameSummary();

    f<GameSummary> getGameSummary();
}
