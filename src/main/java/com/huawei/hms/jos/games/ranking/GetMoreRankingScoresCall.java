/*
 * Turns the game service's reply to a paged ranking-scores request into a
 * RankingsClient.RankingScores. doExecute casts the client and forwards to handleResult.
 * handleResult reports the exit to HiAnalyticsClient, fails the task on any non-zero status or
 * error code, and otherwise hands the body to RankingScoresParser. A null parse result becomes an
 * exception here, unlike in CurrentPlayerRankingScoreCall, where it becomes a null result.
 */
package com.huawei.hms.jos.games.ranking;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.RankingsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

final class GetMoreRankingScoresCall extends TaskApiCall {

    @Override
    protected final void doExecute(AnyClient anyClient, ResponseErrorCode response, String resJson,
            com.huawei.c.a.TaskCompletionSource completion) {
        // The cast gives handleResult the client Context it needs for reporting. The raw
        // completion source is passed on unchecked as a source of RankingScores.
        handleResult((GameHmsClient) anyClient, response, resJson, completion);
    }

    GetMoreRankingScoresCall(String url, String request, String entranceId) {
        super(url, request, entranceId);
    }

    protected final void handleResult(GameHmsClient client, ResponseErrorCode response, String resJson,
            TaskCompletionSource<RankingsClient.RankingScores> taskCompletionSource) {
        HMSLog.i("GetMoreRankingScoreApiCall", "doExecute onResult " + response.getErrorCode());
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), response.getStatusCode(),
                response.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
        // Failure when either code is non-zero; only the error code and reason reach the
        // ApiException.
        if (response.getStatusCode() != 0 || response.getErrorCode() != 0) {
            ApiException exception = new ApiException(new Status(response.getErrorCode(),
                    response.getErrorReason()));
            taskCompletionSource.setException(exception);
            return;
        }
        // The body is not checked for emptiness here. An empty or unusable body is caught only if
        // RankingScoresParser returns null for it.
        RankingsClient.RankingScores rankingScores = RankingScoresParser.parse(resJson);
        // A null parse fails the task with the fixed code 7215 and the reply's error reason. This
        // matches the empty-body case in CurrentPlayerRankingScoreCall.
        if (rankingScores == null) {
            Status status = new Status(7215, response.getErrorReason());
            ApiException exception = new ApiException(status);
            taskCompletionSource.setException(exception);
            return;
        }
        taskCompletionSource.setResult(rankingScores);
    }

    @Override
    public final int getMinApkVersion() {
        return 40000000;
    }
}
