package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.hms.jos.games.RankingsClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the games SDK's parser of a page of scores: {ranking:{...}, scores:[...]}, null when unreadable. */
public final class RankingScoresParser {
    private RankingScoresParser() {
    }

    public static RankingsClient.RankingScores parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONArray array = json.getJSONArray("scores");
            List<RankingScore> scores = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                scores.add(new RankingScore(array.getString(i)));
            }
            return new RankingsClient.RankingScores(new Ranking(json.getJSONObject("ranking")), scores);
        } catch (JSONException e) {
            return null;
        }
    }
}
