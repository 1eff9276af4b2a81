package com.huawei.hms.jos.games.archive;

import android.util.Base64;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's archive call ArchiveOperationResultTaskApiCall. */
public final class ArchiveOperationResultTaskApiCall extends JsonTaskApiCall<OperationResult> {
    public ArchiveOperationResultTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected OperationResult parse(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        ArchiveDetails details = new ArchiveDetails(Base64.decode(json.getString("content"), Base64.NO_WRAP));
        return new OperationResult(new Archive(new ArchiveSummary(json.getJSONObject("archive")), details));
    }
}
