/*
 * Success listener for the current player lookup: it parses the saved response data with that
 * Player attached to each Event and passes the result to the callback. It then reports the
 * analytics exit with the saved response codes.
 */
package com.huawei.hms.jos.games.event;

import com.huawei.c.a.OnSuccessListener;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;

import java.util.List;

class EventListPlayerSuccessListener implements OnSuccessListener {
    final GetEventListTaskApiCall call;
    final String responseData;
    final TaskCompletionSource callback;
    final GameHmsClient client;
    final ResponseErrorCode responseCode;

    EventListPlayerSuccessListener(final GetEventListTaskApiCall call, String responseData, TaskCompletionSource callback, GameHmsClient client, ResponseErrorCode responseCode) {
        this.call = call;
        this.responseData = responseData;
        this.callback = callback;
        this.client = client;
        this.responseCode = responseCode;
    }

    @Override
    public void onSuccess(Object player) {
        // The listener receives an Object, so it is cast to Player; any other type would throw
        // ClassCastException here.
        this.handlePlayer(((Player)player));
    }



    public void handlePlayer(Player player) {
        List<Event> list = this.call.parseEventList(this.responseData, player);
        // Unlike the failure path, a null list from empty or unparsable data is passed on as it
        // is, not turned into an error.
        this.callback.setResult(list);
        HiAnalyticsClient.reportExit(this.client.getContext(), this.call.getUri(), this.call.getTransactionId(),
            this.responseCode.getStatusCode(), this.responseCode.getErrorCode(),
            com.huawei.hms.support.api.game.util.ReportUtil.getReportParam(this.client.getContext()));
    }

}
