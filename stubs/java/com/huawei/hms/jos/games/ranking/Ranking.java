package com.huawei.hms.jos.games.ranking;

import org.json.JSONObject;

/** Stand-in for the games SDK's ranking (leaderboard) metadata: {rankingId, rankingDisplayName, scoreCount}. */
public class Ranking {
    private final String rankingId;
    private final String displayName;
    private final int scoreCount;

    Ranking(JSONObject json) {
        rankingId = json.optString("rankingId");
        displayName = json.optString("rankingDisplayName");
        scoreCount = json.optInt("scoreCount");
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getRankingDisplayName() {
        return displayName;
    }

    public int getScoreCount() {
        return scoreCount;
    }
}
