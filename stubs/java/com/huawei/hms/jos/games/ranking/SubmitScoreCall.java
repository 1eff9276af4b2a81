package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;

/** Stand-in for the games SDK's ranking call SubmitScoreCall. */
final class SubmitScoreCall extends JsonTaskApiCall<Void> {
    SubmitScoreCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Void parse(String body) throws JSONException {
        return null;
    }
}
