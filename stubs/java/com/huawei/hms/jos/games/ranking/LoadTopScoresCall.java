package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's ranking call LoadTopScoresCall. */
final class LoadTopScoresCall extends JsonTaskApiCall<RankingsClient.RankingScores> {
    LoadTopScoresCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected RankingsClient.RankingScores parse(String body) throws JSONException {
        return RankingScoresParser.parse(body);
    }
}
