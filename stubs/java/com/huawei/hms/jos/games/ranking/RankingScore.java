package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.support.log.HMSLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games SDK's ranking score:
 * {playerId, displayName, rawScore, displayScore, playerRank, timeDimension, scoreTag}.
 */
public class RankingScore {
    private String playerId;
    private String displayName;
    private long rawScore;
    private long playerRank;
    private int timeDimension;

    public RankingScore(String json) {
        try {
            JSONObject object = new JSONObject(json);
            playerId = object.optString("playerId");
            displayName = object.optString("displayName");
            rawScore = object.optLong("rawScore");
            playerRank = object.optLong("playerRank");
            timeDimension = object.optInt("timeDimension");
        } catch (JSONException e) {
            HMSLog.e("RankingScore", "ranking score is not JSON");
        }
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getScoreOwnerDisplayName() {
        return displayName;
    }

    public long getPlayerRawScore() {
        return rawScore;
    }

    public long getPlayerRank() {
        return playerRank;
    }

    public int getTimeDimension() {
        return timeDimension;
    }
}
