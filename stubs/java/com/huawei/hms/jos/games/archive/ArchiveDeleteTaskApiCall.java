package com.huawei.hms.jos.games.archive;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;

/** Stand-in for the games SDK's archive call ArchiveDeleteTaskApiCall. */
public final class ArchiveDeleteTaskApiCall extends JsonTaskApiCall<String> {
    public ArchiveDeleteTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected String parse(String body) throws JSONException {
        return body;
    }
}
