package com.huawei.hms.jos.games.player;

import android.content.Context;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.GamesBaseClientImpl;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.api.game.util.ReportUtil;
import com.huawei.hms.support.hianalytics.HiAnalyticsClient;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;

import org.json.JSONObject;

/** Stand-in for the games SDK's player client: the current player comes from HMS Core. */
public class PlayersClientImpl extends GamesBaseClientImpl implements PlayersClient {
    private final AuthHuaweiId authHuaweiId;

    public PlayersClientImpl(Context context, AuthHuaweiId authHuaweiId) {
        super(context, authHuaweiId);
        this.authHuaweiId = authHuaweiId;
    }

    @Override
    public Task<Player> getCurrentPlayer() {
        String transactionId = HiAnalyticsClient.reportEntry(getContext(), "game.getCurrentPlayer", ReportUtil.getReportParam(getContext()));
        ApiException exception = checkAccess();
        if (exception != null) {
            HMSLog.e("PlayersClientImpl", "getCurrentPlayer refused");
            TaskCompletionSource<Player> task = new TaskCompletionSource<>();
            task.setException(exception);
            return task.getTask();
        }
        return doGameServiceBusiness(new PlayerTaskApiCall("game.getCurrentPlayer",
                attachBaseRequest(new JSONObject()).toString(), authHuaweiId, transactionId));
    }
}
