/*
 * Turns the game service's reply to a current-player score request into one RankingScore for a
 * single time dimension. doExecute passes the raw reply to handleResult. handleResult reports the
 * exit to HiAnalyticsClient and fails the task on a non-zero code or an empty body. Otherwise
 * parseCurrentScore picks the matching entry from the reply. The time dimension is fixed at
 * construction and is the only state the parser reads besides the reply.
 */
package com.huawei.hms.jos.games.ranking;

import android.text.TextUtils;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request. The requested timeDimension is kept because the parser scans a
 * list of scores and returns only the entry whose time dimension matches it.
 */
class CurrentPlayerRankingScoreCall extends TaskApiCall {
    private int timeDimension;

    @Override
    protected void doExecute(AnyClient anyClient, ResponseErrorCode response, String resJson,
            com.huawei.c.a.TaskCompletionSource completion) {
        // The client is cast to GameHmsClient because handleResult needs its Context for the exit
        // report. The raw completion source is passed on unchecked as a source of RankingScore.
        handleResult((GameHmsClient) anyClient, response, resJson, completion);
    }

    CurrentPlayerRankingScoreCall(String url, String request, int timeDimension, String entranceId) {
        super(url, request, entranceId);
        this.timeDimension = timeDimension;
    }

    protected void handleResult(GameHmsClient client, ResponseErrorCode response, String resJson,
            TaskCompletionSource<RankingScore> taskCompletionSource) {
        HMSLog.i("GetCurrentPlayerRankingScoreTaskApiCall", "doExecute onResult " + response.getErrorCode());
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), response.getStatusCode(),
                response.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
        // Either code being non-zero counts as failure, but the exception carries only the error
        // code and reason. A reply with status 1 and error 0 therefore fails with code 0.
        if (response.getStatusCode() != 0 || response.getErrorCode() != 0) {
            ApiException exception = new ApiException(new Status(response.getErrorCode(),
                    response.getErrorReason()));
            taskCompletionSource.setException(exception);
            return;
        }
        // A null or empty body after a successful reply fails with the fixed code 7215 and the
        // reply's error reason.
        if (TextUtils.isEmpty(resJson)) {
            Status status = new Status(7215, response.getErrorReason());
            ApiException exception = new ApiException(status);
            taskCompletionSource.setException(exception);
            return;
        }
        // The parser returns null when the fields are missing, the JSON is bad or no entry
        // matches. That null is set as the task's result, not as an exception.
        RankingScore rankingScore = parseCurrentScore(resJson, timeDimension);
        taskCompletionSource.setResult(rankingScore);
    }

    /**
     * Expects a body shaped like {"leaderboard":{"myScores":[...]}}, where each array element is a
     * string that RankingScore parses. The first element whose time dimension equals the requested
     * one wins. For example, with entries for dimensions 2 and 0 and a request for 0, the second
     * is returned and later ones are never read. An empty array or no match gives null. A
     * JSONException is logged without the body and also gives null.
     */
    private RankingScore parseCurrentScore(String resJson, int timeDimension) {
        if (TextUtils.isEmpty(resJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(resJson);
            jsonObject = jsonObject.getJSONObject("leaderboard");
            if (jsonObject == null) {
                return null;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("myScores");
            if (jsonArray == null) {
                return null;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                RankingScore playerRankingScore = new RankingScore(jsonArray.getString(i));
                if (timeDimension == playerRankingScore.getTimeDimension()) {
                    return playerRankingScore;
                }
            }
        } catch (JSONException e) {
            HMSLog.e("GetCurrentPlayerRankingScoreTaskApiCall", "parseRankingScoreData exception");
        }
        return null;
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
