package com.huawei.hms.jos.games;

import com.huawei.c.a.Task;
import com.huawei.hms.jos.games.event.Event;

import java.util.List;

/** Stand-in for the games SDK's EventsClient interface. */
public interface EventsClient {
    void grow(String eventId, int incrementValue);

    Task<List<Event>> getEventList(boolean forceReload);

    Task<List<Event>> getEventListByIds(boolean forceReload, String... eventIds);
}
