/*
 * Handles the reply to a grow request whose own outcome is carried in the body. Once both the
 * status code and the error code are zero, the body is read as a JSON object, and the task
 * completes with true only if its rspCode field is 0. A non-zero code fails the task with that
 * code and reason. A body that is not a JSON object fails it with 7001. An analytics exit is
 * reported after the task is settled on every path.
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

import org.json.JSONException;
import org.json.JSONObject;

public class GrowWithResultTaskApiCall extends TaskApiCall<GameHmsClient, Boolean> {
    GrowWithResultTaskApiCall(String method, String apiName, String sdkVersion) {
        super(method, apiName, sdkVersion);
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode responseErrorCode, String body, TaskCompletionSource<Boolean> taskSource) {
        HMSLog.i("GrowWithResultTaskApiCall", "GrowWithResultTaskApiCall onResult: " + responseErrorCode.getErrorCode());
        if (responseErrorCode.getStatusCode() == 0 && responseErrorCode.getErrorCode() == 0) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                // A missing rspCode falls back to -1, which gives false rather than an error:
                // {"rspCode":0} gives true, while {"rspCode":2} or {} gives false.
                Boolean growSuc = jsonObject.optInt("rspCode", -1) == 0;
                taskSource.setResult(growSuc);
            } catch (JSONException e) {
                HMSLog.i("GrowWithResultTaskApiCall", "GrowWithResultTaskApiCall onResult body to json error" + responseErrorCode.getErrorCode());
                // Transport success with a body that does not parse still fails the task, so the
                // caller sees an ApiException and not false.
                taskSource.setException(new ApiException(new Status(7001, "grow achievement reply is not json")));
            }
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
