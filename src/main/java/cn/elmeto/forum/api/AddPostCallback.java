/*
 * Turns the result of the post "Add" request into a post id for a PidCallback. A string map that
 * holds "pid" yields that value, and errors from the request pass through unchanged.
 */
package cn.elmeto.forum.api;

import java.util.Map;

final class AddPostCallback implements PostApi.ApiCallback {
    final PostApi api;

    final PostApi.PidCallback callback;

    AddPostCallback(PostApi postapi, PostApi.PidCallback pidcallback) {
        super();
        api = postapi;
        callback = pidcallback;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void onSuccess(Object data) {
        Map<String, String> map = (Map) data;
        // A null map or one without "pid" is reported as error -1 "parse error" rather than a null
        // id.
        if (map == null || !map.containsKey("pid")) {
            callback.onError(-1, "parse error");
            return;
        } else {
            callback.onSuccess(map.get("pid"));
            return;
        }
    }

    public final void onError(int code, String msg) {
        callback.onError(code, msg);
    }
}
