package com.huawei.hms.jos.games.archive;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in for the games SDK's archive call ArchiveLoadTaskApiCall. */
public final class ArchiveLoadTaskApiCall extends JsonTaskApiCall<List<ArchiveSummary>> {
    public ArchiveLoadTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected List<ArchiveSummary> parse(String body) throws JSONException {
        List<ArchiveSummary> summaries = new ArrayList<>();
        JSONArray array = new JSONArray(body);
        for (int i = 0; i < array.length(); i++) {
            summaries.add(new ArchiveSummary(array.getJSONObject(i)));
        }
        return summaries;
    }
}
