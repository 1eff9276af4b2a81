/*
 * Handles the reply to an achievement grow request, which returns no data to the caller. The task
 * succeeds with a null result when both the status code and the error code are zero. Otherwise it
 * fails with an ApiException that holds the error code and reason. An analytics exit is reported
 * after the task is settled in either case.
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

public class GrowTaskApiCall extends TaskApiCall<GameHmsClient, Void> {
    GrowTaskApiCall(String method, String apiName, String sdkVersion) {
        super(method, apiName, sdkVersion);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Void> taskSource) {
        // The body is ignored; success depends only on the two codes.
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            HMSLog.i("GrowTaskApiCall", "GrowTaskApiCall onResult rspCode" + responseErrorCode.getStatusCode());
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
        // Fixed minimum version shared with the other achievement calls in this package.
        return 30000000;
    }

}
