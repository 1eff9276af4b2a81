package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.jos.games.JsonTaskApiCall;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's ranking call GetRankingSwitchStatusCall. */
final class GetRankingSwitchStatusCall extends JsonTaskApiCall<Integer> {
    GetRankingSwitchStatusCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    protected Integer parse(String body) throws JSONException {
        return new JSONObject(body).getInt("ranking_switch_status");
    }
}
