/*
 * Request object for loading events. On an error response it fails the task at once. On success it
 * first fetches the current player with the account it was given, then parses the returned JSON
 * array into Events tied to that player. The listeners EventListPlayerSuccessListener and
 * EventListPlayerFailureListener finish the task and report the analytics exit, so the exit is
 * reported on every path.
 */
package com.huawei.hms.jos.games.event;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.jos.games.GameHmsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayersClientImpl;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GetEventListTaskApiCall extends TaskApiCall<GameHmsClient, List<Event>> {
    /**
     * Context and account handed to PlayersClientImpl when the response arrives.
     */
    private Context context;
    private AuthHuaweiId huaweiId;

    /**
     * 构造函数
     */
    GetEventListTaskApiCall(String apiName, String requestData, Context context, AuthHuaweiId huaweiId,
                                          String transactionId) {
        super(apiName, requestData, transactionId);
        this.huaweiId = huaweiId;
        this.context = context;
    }

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode rsp, String data,
                             TaskCompletionSource<List<Event>> aTask) {
        HMSLog.i("AchievementsTaskApiCall","GetEventListTaskApiCall onResult "+rsp.getErrorCode());
        // A nonzero value in either code counts as failure; both must be 0 before the data is
        // parsed.
        if ((rsp.getStatusCode() != 0) || (rsp.getErrorCode() != 0)) {
            aTask.setException(new ApiException(new Status(rsp.getErrorCode(), rsp.getErrorReason())));
            HiAnalyticsClient.reportExit(client.getContext(), getUri(), getTransactionId(), rsp.getStatusCode(),
                    rsp.getErrorCode(), ReportUtil.getReportParam(client.getContext()));
        } else {
            // events are attached to the current player; without a player they are parsed alone
            PlayersClientImpl playersClientImpl = new PlayersClientImpl(context, huaweiId);
            // The success listener receives the Player; the failure listener parses without one.
            playersClientImpl.getCurrentPlayer()
                    .addOnSuccessListener(new EventListPlayerSuccessListener(this, data, aTask, client, rsp))
                    .addOnFailureListener(new EventListPlayerFailureListener(this, data, aTask, rsp, client));
        }
    }

    /**
     * Returns null for null or empty text, an empty array, or malformed JSON. A bad element part
     * way through drops the whole list. Each element is read as a string and parsed again by the
     * Event constructor; for two elements the list holds two Events sharing currentPlayer.
     */
    final List<Event> parseEventList(String data, Player currentPlayer) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(data);
            if (array.length() > 0) {
                List<Event> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Event(array.getString(i), currentPlayer));
                }
                return list;
            }
        } catch (JSONException e) {
            HMSLog.e("AchievementsTaskApiCall", "parseEventData from json meet excveption");
        }
        return null;
    }

    @Override
    public int getMinApkVersion() {
        return 30003300;
    }
}
