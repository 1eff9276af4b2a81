package com.huawei.hms.jos.games;

import com.huawei.c.a.Task;

/** Stand-in for the games SDK's GamesClient interface. */
public interface GamesClient {
    Task<String> getAppId();

    Task<Void> setPopupsPosition(int position);
}
