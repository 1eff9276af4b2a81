package com.huawei.hms.jos.games;

import com.huawei.c.a.Task;
import com.huawei.hms.jos.games.player.Player;

/** Stand-in for the games SDK's PlayersClient interface. */
public interface PlayersClient {
    Task<Player> getCurrentPlayer();
}
