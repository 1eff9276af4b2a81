package com.huawei.hms.jos.games;

import com.huawei.c.a.f;
import com.huawei.hms.jos.games.event.Event;

import java.util.List;

/** Stand-in for the games SDK's EventsClient interface. */
public interface EventsClient {
    void grow(String eventId, int incrementValue);

    f<List<Event>> getEventList(boolean forceReload);

    f<List<Event>> getEventListByIds(boolean forceReload, String... eventIds);
}
