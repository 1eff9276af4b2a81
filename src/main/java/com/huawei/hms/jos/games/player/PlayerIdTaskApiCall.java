/*
 * Settles a player ID request from the service response, then reports the exit event on every
 * path. When status code and error code are both 0, the raw body string is the result, with no
 * JSON parsing. Otherwise the task fails with an ApiException built from the response's error code
 * and reason.
 */
package com.huawei.hms.jos.games.player;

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

public class PlayerIdTaskApiCall extends TaskApiCall<GameHmsClient, String> {
    PlayerIdTaskApiCall(String uri, String request, String transactionID) {
        super(uri, request, transactionID);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode result,
        String resultBody, TaskCompletionSource<String> taskCompletionSource) {
        HMSLog.i("PlayerIdTaskApiCall", "PlayerIdTaskApiCall onResult " + result.getStatusCode());
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            if(!TextUtils.isEmpty(resultBody)) {
                taskCompletionSource.setResult(resultBody);
            } else {
                // Unlike the game summary calls, an empty body on success is not treated as an
                // error. The task succeeds with a null string, so callers receive null.
                taskCompletionSource.setResult(null);
            }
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
