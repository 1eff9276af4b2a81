package cn.elmeto.forum.api;

import android.text.TextUtils;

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
    public final void onResult(String strinfo) {
        JsonRpcResponse jsonrpcresponse;
        // Empty input becomes error 10000. Null and "" get different messages, so the two cases
        // stay distinguishable.
        if (TextUtils.isEmpty(strinfo)) {
            jsonrpcresponse = new JsonRpcResponse<>();
            String s = strinfo == null ? "网络错误" : "网络异常";
            jsonrpcresponse.setError(10000, s);
        } else {
            try {
                // Any exception here becomes error 10000, so a malformed body reaches the callback
                // as an error.
                jsonrpcresponse = (JsonRpcResponse) GsonHolder.getGson().fromJson(strinfo, type);
            } catch (Exception e) {
                jsonrpcresponse = new JsonRpcResponse<>();
                jsonrpcresponse.setError(10000, "json parse error");
            }
        }
        if (jsonrpcresponse == null) {
            jsonrpcresponse = new JsonRpcResponse<>();
            jsonrpcresponse.setError(10000, "json parse error 2");
        }
        // Every branch ends here, so the callback hears back once, on the main thread.
        session.mainHandler.post(new ResponsePoster(this, jsonrpcresponse));
    }
}
