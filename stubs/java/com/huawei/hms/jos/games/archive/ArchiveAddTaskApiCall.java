package com.huawei.hms.jos.games.archive;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's archive call ArchiveAddTaskApiCall. */
public final class ArchiveAddTaskApiCall extends JsonTaskApiCall<ArchiveSummary> {
    public ArchiveAddTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected ArchiveSummary parse(String body) throws JSONException {
        return new ArchiveSummary(new JSONObject(body));
    }
}
