/*
 * Settles a player request from the service response, turning a non-empty success body into a
 * Player and reporting the exit event afterwards. Success means status code and error code are
 * both 0. Any other pair fails the task with an ApiException built from the response's error code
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
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

public class PlayerTaskApiCall extends TaskApiCall<GameHmsClient, Player> {
    /**
     * Set at construction and handed to Player, so the account's avatar can fill in image URIs
     * that the response body leaves out. Player copes with this being null.
     */
    private AuthHuaweiId authHuaweiId;

    PlayerTaskApiCall(String uri, String request, AuthHuaweiId authHuaweiId, String transactionID) {
        super(uri, request, transactionID);
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode result,
        String resultBody, TaskCompletionSource<Player> taskCompletionSource) {
        HMSLog.i("PlayerTaskApiCall", "PlayerTaskApiCall onResult " + result.getStatusCode());
        if(result.getStatusCode() == 0 && result.getErrorCode() == 0) {
            if(!TextUtils.isEmpty(resultBody)) {
                taskCompletionSource.setResult(new Player(resultBody, authHuaweiId));
            } else {
                // An empty success body completes the task with a null Player rather than failing
                // it.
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
        return 30000000;
    }
}
