package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;
import com.huawei.hms.jos.games.RankingsClient;

import org.json.JSONException;

/** Stand-in for the games SDK's ranking call LoadPlayerCenteredScoresCall. */
final class LoadPlayerCenteredScoresCall extends JsonTaskApiCall<RankingsClient.RankingScores> {
    LoadPlayerCenteredScoresCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected RankingsClient.RankingScores parse(String body) throws JSONException {
        return RankingScoresParser.parse(body);
    }
}
