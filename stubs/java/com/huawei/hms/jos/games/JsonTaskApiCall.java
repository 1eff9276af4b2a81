package com.huawei.hms.jos.games;

import android.content.Intent;

import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in base for the games SDK's calls that are missing here: a reply with status 0 and error
 * 0 is parsed into the result, any other fails the task with the reply's error code and reason.
 */
public abstract class JsonTaskApiCall<R> extends TaskApiCall<GameHmsClient, R> {
    protected JsonTaskApiCall(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    protected abstract R parse(String body) throws JSONException;

    @Override
    protected void doExecute(GameHmsClient client, ResponseErrorCode code, String body, TaskCompletionSource<R> source) {
        if (code.getStatusCode() != 0 || code.getErrorCode() != 0) {
            source.setException(new ApiException(new Status(code.getErrorCode(), code.getErrorReason())));
            return;
        }
        try {
            source.setResult(parse(body));
        } catch (JSONException e) {
            source.setException(new ApiException(new Status(7001, "unreadable reply to " + getUri())));
        }
    }

    /** A reply {action, extras:{...}} as the intent of the HMS Core screen that it names. */
    protected static Intent toIntent(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        Intent intent = new Intent(json.getString("action"));
        JSONObject extras = json.optJSONObject("extras");
        for (Iterator<String> keys = extras == null ? null : extras.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            intent.putExtra(key, extras.optString(key));
        }
        return intent;
    }
}
