package com.huawei.hms.jos.games.archive;

import android.content.Intent;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;

/** Stand-in for the games SDK's archive call ShowArchiveListIntentTaskApiCall. */
public final class ShowArchiveListIntentTaskApiCall extends JsonTaskApiCall<Intent> {
    public ShowArchiveListIntentTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Intent parse(String body) throws JSONException {
        return toIntent(body);
    }
}
