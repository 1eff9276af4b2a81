/*
 * Client for game events: grow sends an increment for one event, and the two list methods ask the
 * service for all events or for a chosen set. Each method first records an analytics entry to get
 * a transaction id, then checks access. It then builds a JSON request on the base request and
 * passes a task call object carrying that transaction id to doGameServiceBusiness. That call
 * object later reports the matching exit.
 */
package com.huawei.hms.jos.games.event;

import android.app.Activity;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.EventsClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Checker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsClientImpl extends GamesBaseClientImpl implements EventsClient {
    /**
     * Kept so GetEventListTaskApiCall can look up the current player with the same account.
     */
    private AuthHuaweiId authHuaweiId;

    /**
     * 构造函数
     */
    public EventsClientImpl(Activity activity, AuthHuaweiId authHuaweiId) {
        super(activity, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
    }

    /**
     * Increments the value of the given event by the given amount.
     */
    @Override
    public void grow(String eventId, int incrementValue) {
        // Taken first, so the transaction id exists even when the checks below stop the call.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.eventIncrement", ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(eventId);

        // When access is denied, grow just returns, because it has no task to carry the error
        // back.
        ApiException exception = checkAccess();
        if (exception != null) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            // If a put fails, the error is only logged and the request is still sent with the
            // fields set so far.
            jsonObj = attachBaseRequest(jsonObj);
            jsonObj.put("eventId", eventId);
            jsonObj.put("incrementAmount", incrementValue);
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "grow create jsonReq failed, id:" + eventId);
        }

        doGameServiceBusiness(
            new EventGrowTaskApiCall("game.eventIncrement", jsonObj.toString(), transactionId));

    }

    @Override
    public Task<List<Event>> getEventList(boolean forceReload) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadEventList", ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(forceReload);

        ApiException exception = checkAccess();
        if (exception != null) {
            // The access error is handed back through a new TaskCompletionSource, without contacting
            // the service.
            TaskCompletionSource<List<Event>> task = new TaskCompletionSource<>();
            task.setException(exception);
            return task.getTask();
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("forceReload", forceReload);
            // An empty id string, the same value joinEventIds gives for no ids.
            jsonObj.put("eventIds", "");
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "getAchievementList create jsonReq failed, forceReload:" + forceReload);
        }

        return doGameServiceBusiness(
            new GetEventListTaskApiCall("game.loadEventList", attachBaseRequest(jsonObj).toString(),
                getContext(),authHuaweiId, transactionId));
    }

    @Override
    public Task<List<Event>> getEventListByIds(boolean forceReload, String... eventIds) {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.loadEventList", ReportUtil.getReportParam(getContext()));
        Checker.checkNonNull(forceReload);

        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource<List<Event>> task = new TaskCompletionSource<>();
            task.setException(exception);
            return task.getTask();
        }

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("forceReload", forceReload);
            // eventIds must not be null: joinEventIds reads its length and would throw
            // NullPointerException.
            jsonObj.put("eventIds", joinEventIds(eventIds));
        } catch (JSONException e) {
            HMSLog.e("EventsClientImpl", "load create jsonReq failed, forceReload:" + forceReload);
        }

        return doGameServiceBusiness(
            new GetEventListTaskApiCall("game.loadEventList", attachBaseRequest(jsonObj).toString(),
                getContext(), authHuaweiId, transactionId));
    }

    /**
     * Joins ids with commas and no spaces. For {"a","b","c"} the loop appends "a", then ",b", then
     * ",c", giving "a,b,c". An empty array gives an empty string, and a null element is appended
     * as "null".
     */
    private String joinEventIds(String[] eventIds) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < eventIds.length; i++) {
            if (i == 0) {
                result.append(eventIds[i]);
            } else {
                result.append(",").append(eventIds[i]);
            }
        }
        return result.toString();
    }
}
