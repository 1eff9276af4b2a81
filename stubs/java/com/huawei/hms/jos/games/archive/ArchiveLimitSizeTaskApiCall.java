package com.huawei.hms.jos.games.archive;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's archive size-limit call: reads the one limit that {@code type} names. */
public final class ArchiveLimitSizeTaskApiCall extends JsonTaskApiCall<Integer> {
    private final String type;

    public ArchiveLimitSizeTaskApiCall(String uri, String request, String transactionId, String type) {
        super(uri, request, transactionId);
        this.type = type;
    }

    @Override
    protected Integer parse(String body) throws JSONException {
        return new JSONObject(body).getInt(type);
    }
}
