/*
 * Handles the reply to a reach-with-result request exactly as ReachTaskApiCall does. The task
 * completes with a null result when both the status code and the error code are zero. Otherwise it
 * fails with an ApiException holding the error code and reason. The body is never parsed, and an
 * analytics exit is reported after the task is settled on both paths.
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

public class ReachWithResultTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    ReachWithResultTaskApiCall(String method, String apiName, String sdkVersion) {
        super(method, apiName, sdkVersion);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Void> taskSource) {
        HMSLog.i("ReachWithResultTaskApiCall", "AchievementsTaskApiCall onResult " + responseErrorCode.getErrorCode());
        // Both codes zero means success; no outcome is read from the body, so the caller learns
        // only whether the transport succeeded.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("ReachWithResultTaskApiCall", "ReachWithResultTaskApiCall onResult rspCode" + responseErrorCode.getErrorCode());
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
