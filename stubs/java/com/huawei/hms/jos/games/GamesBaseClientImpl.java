package com.huawei.hms.jos.games;

import android.content.Context;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the games SDK's base client: checks access, adds the base request fields and
 * hands each call to HMS Core, here the in-memory {@link HmsCoreGameService}. The returned task
 * is always settled.
 */
public class GamesBaseClientImpl {
    private final Context context;
    private final AuthHuaweiId authHuaweiId;

    public GamesBaseClientImpl(Context context, AuthHuaweiId authHuaweiId) {
        this.context = context;
        this.authHuaweiId = authHuaweiId;
    }

    public Context getContext() {
        return context;
    }

    /** Null when the call may go on; the games APIs need a signed-in account. */
    public ApiException checkAccess() {
        return authHuaweiId == null ? new ApiException(new Status(7018, "sign in first")) : null;
    }

    public JSONObject attachBaseRequest(JSONObject request) {
        try {
            request.put("packageName", context.getPackageName());
            request.put("appId", Util.getAppId(context));
        } catch (JSONException e) {
            HMSLog.e("GamesBaseClientImpl", "attachBaseRequest failed");
        }
        return request;
    }

    public <T> Task<T> doGameServiceBusiness(TaskApiCall<GameHmsClient, T> call) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            HmsCoreGameService.Reply reply = HmsCoreGameService.INSTANCE.answer(context, call.getUri(),
                    call.getRequestJson(), authHuaweiId);
            call.onResponse(new GameHmsClient(context), reply.code, reply.body, source);
        } catch (RuntimeException e) {
            source.setException(new ApiException(new Status(7001, String.valueOf(e))));
        }
        // a task that the call left open is settled here with no result (a settled one stays as it is)
        source.setResult(null);
        return source.getTask();
    }
}
