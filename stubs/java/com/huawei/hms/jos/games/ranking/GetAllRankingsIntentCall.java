package com.huawei.hms.jos.games.ranking;

import android.content.Intent;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;

/** Stand-in for the games SDK's ranking call GetAllRankingsIntentCall. */
final class GetAllRankingsIntentCall extends JsonTaskApiCall<Intent> {
    GetAllRankingsIntentCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Intent parse(String body) throws JSONException {
        return toIntent(body);
    }
}
