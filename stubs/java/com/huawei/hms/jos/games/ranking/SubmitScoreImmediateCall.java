package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's ranking call SubmitScoreImmediateCall. */
final class SubmitScoreImmediateCall extends JsonTaskApiCall<ScoreSubmissionInfo> {
    SubmitScoreImmediateCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected ScoreSubmissionInfo parse(String body) throws JSONException {
        return new ScoreSubmissionInfo(new JSONObject(body));
    }
}
