package com.huawei.hms.jos.games;

import com.huawei.c.a.f;

/** Stand-in for the games SDK's GamesClient interface. */
public interface GamesClient {
    f<String> getAppId();

    f<Void> setPopupsPosition(int position);
}
