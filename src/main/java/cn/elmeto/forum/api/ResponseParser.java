/*
 * Turns the raw HTTP body from AsyncRequest into a JsonRpcResponse, decoded by Gson with the Type
 * the calling API method chose. It then posts the response to the Session's main-thread handler,
 * so the ResultCallback runs on the main looper. Every failure path still yields a response marked
 * UNKNOWN_ERROR, so each onResult call delivers exactly one response.
 */
package cn.elmeto.forum.api;

import android.text.TextUtils;

import cn.elmeto.forum.data.model.JsonRpcError;
import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.http.AsyncRequest;
import org.app.json.GsonHolder;

import java.lang.reflect.Type;

final class ResponseParser implements AsyncRequest.StringCallback {
    final Session session;

    final Type type;

    final Session.ResultCallback callback;

    ResponseParser(Session session, Type type, Session.ResultCallback resultCallback) {
        super();
        this.session = session;
        this.type = type;
        callback = resultCallback;
    }

    @Override
    public final void onResult(String body) {
        JsonRpcResponse response;
        if (TextUtils.isEmpty(body)) {
            response = new JsonRpcResponse<>();
            // A null body gets "网络错误" and an empty one "网络异常", letting the message tell the two
            // apart under the same error code.
            String message = body == null ? "网络错误" : "网络异常";
            response.setError(JsonRpcError.UNKNOWN_ERROR, message);
        } else {
            try {
                response = (JsonRpcResponse) GsonHolder.getGson().fromJson(body, type);
            } catch (Exception e) {
                response = new JsonRpcResponse<>();
                response.setError(JsonRpcError.UNKNOWN_ERROR, "json parse error");
            }
        }
        // fromJson can return null, for instance for the JSON literal null; this keeps the
        // callback from receiving a null response.
        if (response == null) {
            response = new JsonRpcResponse<>();
            response.setError(JsonRpcError.UNKNOWN_ERROR, "json parse error 2");
        }
        session.mainHandler.post(new ResponsePoster(this, response));
    }
}
