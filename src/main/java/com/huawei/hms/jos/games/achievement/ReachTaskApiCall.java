/*
 * Handles the reply to a reach request, which returns no data to the caller. The task completes
 * with a null result when both the error code and the status code are zero. Otherwise it fails
 * with an ApiException holding the error code and reason. The body is ignored, and an analytics
 * exit is reported after the task is settled in both cases.
 */
package com.huawei.hms.jos.games.achievement;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class ReachTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    ReachTaskApiCall(String method, String apiName, String sdkVersion) {
        super(method, apiName, sdkVersion);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Void> taskSource) {
        HMSLog.i("ReachTaskApiCall", "AchievementsTaskApiCall onResult " + responseErrorCode.getErrorCode());
        // The error code is checked before the status code here, but both must be zero, so the
        // order does not change the outcome.
        if (responseErrorCode.getErrorCode() == 0 && responseErrorCode.getStatusCode() == 0) {
            HMSLog.i("ReachTaskApiCall", "ReachTaskApiCall onResult rspCode" + responseErrorCode.getErrorCode());
            taskSource.setResult(null);
        } else {
            Status status = new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason());
            taskSource.setException(new ApiException(status));
        }
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), responseErrorCode.getStatusCode(),
                responseErrorCode.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return 30000000;
    }
}
