package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in for the games SDK's ranking call LoadRankingsMetadataCall. */
final class LoadRankingsMetadataCall extends JsonTaskApiCall<List<Ranking>> {
    LoadRankingsMetadataCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected List<Ranking> parse(String body) throws JSONException {
        List<Ranking> rankings = new ArrayList<>();
        JSONArray array = new JSONArray(body);
        for (int i = 0; i < array.length(); i++) {
            rankings.add(new Ranking(array.getJSONObject(i)));
        }
        return rankings;
    }
}
