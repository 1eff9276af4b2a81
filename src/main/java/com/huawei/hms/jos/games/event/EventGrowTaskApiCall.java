/*
 * Request object for the event increment call sent by EventsClientImpl.grow. When the service
 * answers, doExecute checks both the status and error codes; on any nonzero code it hands aTask an
 * ApiException built from the error code and reason. The exit is reported to HiAnalytics under the
 * transaction id taken at entry.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class EventGrowTaskApiCall extends TaskApiCall<GameHmsClient, Void> {

    /**
     * 构造函数
     */
    public EventGrowTaskApiCall(String apiName, String requestData, String transactionId) {
        super(apiName, requestData, transactionId);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode rsp, String data,
                             TaskCompletionSource<Void> aTask) {
        HMSLog.i("GrowTaskApiCall", "GrowTaskApiCall onResult rspCode" + rsp.getErrorCode());
        if (rsp.getStatusCode() != 0 || rsp.getErrorCode() != 0) {
            aTask.setException(new ApiException(new Status(rsp.getErrorCode(),
                    rsp.getErrorReason())));
        } else {
            aTask.setResult(null);
        }

        // Reached on both paths, so every response is reported.
        HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), rsp.getStatusCode(),
            rsp.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return 30003300;
    }
}
