package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's ranking call LoadRankingMetadataCall. */
final class LoadRankingMetadataCall extends JsonTaskApiCall<Ranking> {
    LoadRankingMetadataCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Ranking parse(String body) throws JSONException {
        return new Ranking(new JSONObject(body));
    }
}
