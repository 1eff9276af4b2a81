/*
 * Adapts the "Reply" result for PostApi.replyToPost. The server's string map must contain "rid",
 * whose value goes to the IdCallback, and request errors pass through unchanged.
 */
package cn.elmeto.forum.api;

import java.util.Map;

final class ReplyCallback implements PostApi.ApiCallback {

    final PostApi api;

    final PostApi.IdCallback callback;

    ReplyCallback(PostApi postapi, PostApi.IdCallback idcallback) {
        super();
        api = postapi;
        callback = idcallback;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void onSuccess(Object data) {
        Map<String, String> map = (Map) data;
        // A null map or one without "rid" becomes error -1 "parse error", so the caller never gets
        // a null id this way.
        if (map == null || !map.containsKey("rid")) {
            callback.onError(-1, "parse error");
            return;
        }
        callback.onSuccess(map.get("rid"));
    }

    public final void onError(int code, String msg) {
        callback.onError(code, msg);
    }
}
