/*
 * Implements both game summary requests on top of the base client. Each method first reports an
 * entry event to HiAnalyticsClient, which returns a transaction id, and then runs checkAccess. If
 * checkAccess yields an exception, the method returns a task already failed with it and sends
 * nothing. Otherwise it builds a base JSON body and passes a task API call, carrying the same URI
 * string and the transaction id, to doGameServiceBusiness.
 */
package com.huawei.hms.jos.games.gamesummary;

import android.app.Activity;
import android.content.Context;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GameSummaryClient;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONObject;

/**
 * Game Summary interface implementation class
 */
public class GameSummaryClientImpl extends GamesBaseClientImpl implements GameSummaryClient {

    public GameSummaryClientImpl(Activity activity, AuthHuaweiId huaweiId) {
        super(activity, huaweiId);
    }
    public GameSummaryClientImpl(Context context, AuthHuaweiId huaweiId) {
        super(context, huaweiId);
    }

    /**
     * getLocalGameSummary
     *
     * @return Task which contains callback to handle result of method
     */
    @Override
    public Task<GameSummary> getLocalGameSummary() {
        // The transaction id is passed into the call so that its doExecute reports the exit event
        // under the same id.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.getCurrentGameMetadata", ReportUtil.getReportParam(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource tcs = new TaskCompletionSource();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject body = attachBaseRequest(new JSONObject());
        return doGameServiceBusiness(
                new GetLocalGameSummaryTaskApiCall("game.getCurrentGameMetadata", body.toString(),transactionId));
    }

    /**
     * getGameSummary
     *
     * @return Task which contains callback to handle result of method
     */
    @Override
    public Task<GameSummary> getGameSummary() {
        // Follows the same flow as getLocalGameSummary but uses the game.loadGameMetadata URI and
        // GetGameSummaryTaskApiCall, whose result handling is otherwise identical.
        String transactionId = HiAnalyticsClient.reportEntry(getContext(),
                "game.loadGameMetadata", ReportUtil.getReportParam(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            TaskCompletionSource tcs = new TaskCompletionSource();
            tcs.setException(exception);
            return tcs.getTask();
        }
        JSONObject body = attachBaseRequest(new JSONObject());
        return doGameServiceBusiness(
                new GetGameSummaryTaskApiCall("game.loadGameMetadata", body.toString(),transactionId));
    }
}
