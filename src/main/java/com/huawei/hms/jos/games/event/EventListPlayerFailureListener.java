/*
 * Failure listener for the current player lookup: the event data is still parsed, with no player
 * attached. A usable list completes the callback. An unusable one becomes an ApiException with
 * status 7201 and the response's error reason. The exit report follows in both cases.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.c.a.OnFailureListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import java.util.List;

/**
 * 获取玩家信息失败
 */
class EventListPlayerFailureListener implements OnFailureListener {
    final GetEventListTaskApiCall call;
    final String responseData;
    final TaskCompletionSource callback;
    final ResponseErrorCode responseCode;
    final GameHmsClient client;

    EventListPlayerFailureListener(final GetEventListTaskApiCall call, String responseData, TaskCompletionSource callback, ResponseErrorCode responseCode, GameHmsClient client) {
        this.call = call;
        this.responseData = responseData;
        this.callback = callback;
        this.responseCode = responseCode;
        this.client = client;
    }

    @Override
    public void onFailure(Exception exception) {
        List<Event> list = this.call.parseEventList(this.responseData, null);
        if (list != null) {
            this.callback.setResult(list);
        } else {
            Status status = new Status(7201, this.responseCode.getErrorReason());
            this.callback.setException(new ApiException(status));
        }

        // This listener runs only after a response whose status and error codes were both 0, so
        // those zeros are what gets reported, even when 7201 went to the callback.
        HiAnalyticsClient.reportExit(this.client.getContext(), this.call.getUri(), this.call.getTransactionId(),
            this.responseCode.getStatusCode(), this.responseCode.getErrorCode(),
            com.huawei.hms.support.api.game.util.ReportUtil.getReportParam(this.client.getContext()));
    }
}
