/*
 * Settles a local game summary request from the service response, then reports the exit event with
 * the call's URI, transaction id, status code and error code. Success requires status code and
 * error code both to be 0. A non-empty body then becomes a GameSummary through fromJson, while an
 * empty body fails the task with error 7020. Any other pair fails the task with an ApiException
 * built from the response's error code and reason.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.text.TextUtils;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class GetLocalGameSummaryTaskApiCall extends TaskApiCall<GameHmsClient, GameSummary> {
    GetLocalGameSummaryTaskApiCall(String uri, String request, String transactionID) {
        super(uri, request, transactionID);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode result,
        String resultBody, TaskCompletionSource<GameSummary> taskCompletionSource) {
        HMSLog.i("GetLocalGameSummaryTaskApiCall", "GetLocalGameSummaryTaskApiCall onResult " + result.getStatusCode());
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            if(!TextUtils.isEmpty(resultBody)) {
                taskCompletionSource.setResult(GameSummary.fromJson(resultBody));
            } else {
                taskCompletionSource.setException(new ApiException(
                        new Status(7020, result.getErrorReason())));
            }
        } else {
            taskCompletionSource.setException(new ApiException(new Status(result.getErrorCode(), result.getErrorReason())));
        }
        // Reporting runs after the task is settled on every branch, so the exit event is sent
        // whether the call succeeded or failed.
        HiAnalyticsClient.reportExit(
                client.getContext(), getUri(), getTransactionId(), result.getStatusCode(), result.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
