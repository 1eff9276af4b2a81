/*
 * Settles a player extra info request. When status code and error code are both 0, the body goes
 * straight into a new PlayerExtraInfo. Otherwise the task fails with an ApiException carrying the
 * response's error code and reason. The exit event is reported afterwards on both paths.
 */
package com.huawei.hms.jos.games.player;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.log.HMSLog;

public class GetPlayerExtraInfoTaskApiCall extends TaskApiCall<GameHmsClient, PlayerExtraInfo> {
    GetPlayerExtraInfoTaskApiCall(String uri, String request, String transactionID) {
        super(uri, request, transactionID);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode result,
        String resultBody, TaskCompletionSource<PlayerExtraInfo> taskCompletionSource) {
        HMSLog.i("GetPlayerExtraInfoTaskApiCall", "GetPlayerExtraInfoTaskApiCall onResult " + result.getStatusCode());
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            // There is no empty-body check here. PlayerExtraInfo catches a JSON parse failure
            // itself, so a body that fails to parse still yields a result whose fields stay at
            // their defaults of 0, null and false.
            taskCompletionSource.setResult(new PlayerExtraInfo(resultBody));
        } else {
            taskCompletionSource.setException(new ApiException(new Status(result.getErrorCode(), result.getErrorReason())));
        }
        HiAnalyticsClient.reportExit(
                client.getContext(), getUri(), getTransactionId(), result.getStatusCode(), result.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
    }

    @Override
    public int getMinApkVersion() {
        return 40000000;
    }
}
