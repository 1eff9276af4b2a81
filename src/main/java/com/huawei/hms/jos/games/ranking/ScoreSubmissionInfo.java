/*
 * Holds the outcome of a score submission read from a JSON object: the ranking id, the player id,
 * and one Result per time span. The package-private constructor does all parsing once, filling a
 * map keyed by each entry's timeSpan. Afterwards the object is only read through its getters, and
 * getSubmissionScoreResult returns null for any time dimension the reply did not include.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.hms.support.log.HMSLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScoreSubmissionInfo {
    private String rankingId;

    private String playerId;

    /**
     * Keyed by timeSpan. If two entries share a timeSpan the later one replaces the earlier, and
     * an entry without timeSpan is stored under 0.
     */
    private Map<Integer, Result> submissionResults = new HashMap<>();

    /**
     * A null object leaves both ids null and the map empty. optString gives an empty string for a
     * missing id, so the ids are null only in that case.
     */
    ScoreSubmissionInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        rankingId = jsonObject.optString("rankingId");
        playerId = jsonObject.optString("playerId");
        JSONArray results = jsonObject.optJSONArray("scoreResults");
        HMSLog.i("ScoreSubmissionInfo", "Result size:" + (results != null ? String.valueOf(results.length())
                : " is null"));
        // A missing or empty scoreResults array leaves the map empty; only the log line shows
        // which case happened.
        if (results != null && results.length() > 0) {
            parseResults(results);
        }
    }

    /**
     * Array elements that are not JSON objects are skipped, so the map can hold fewer entries than
     * the array.
     */
    private void parseResults(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                Result result = parseResult(object);
                submissionResults.put(object.optInt("timeSpan"), result);
            }
        }
    }

    private Result parseResult(JSONObject object) {
        long score = object.optLong("score", 0L);
        String diplayScore = object.optString("displayScore", "");
        // Only exactly 1 marks a new best, so 0, 2 or a missing newBest all give false. A missing
        // score gives 0, and a missing displayScore or scoreTag gives an empty string.
        int newBest = object.optInt("newBest", 0);
        boolean isNewBest = newBest == 1;
        String tips = object.optString("scoreTag");
        return new Result(score, diplayScore, tips, isNewBest);
    }

    public final String getRankingId() {
        return rankingId;
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final Result getSubmissionScoreResult(int timeDimension) {
        return submissionResults.get(timeDimension);
    }

    /**
     * Immutable per-time-span result. Its fields are public and final, and the private constructor
     * means only the enclosing class creates instances.
     */
    public static final class Result {
        public final String displayScore;

        public final boolean isBest;

        public final long playerRawScore;

        public final String scoreTips;

        private Result(long score, String displayScore, String tips, boolean isBest) {
            this.playerRawScore = score;
            this.displayScore = displayScore;
            this.scoreTips = tips;
            this.isBest = isBest;
        }
    }
}
