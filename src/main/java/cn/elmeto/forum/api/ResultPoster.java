/*
 * Runnable that Session.send posts when there is no network. It delivers the prepared NET_ERROR
 * response on the main thread, so offline failures arrive asynchronously, the same way server
 * replies do.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

final class ResultPoster implements Runnable {
    final Session session;

    final Session.ResultCallback callback;

    final JsonRpcResponse response;

    ResultPoster(Session session, Session.ResultCallback resultCallback, JsonRpcResponse jsonrpcresponse) {
        super();
        this.session = session;
        callback = resultCallback;
        response = jsonrpcresponse;
    }

    public final void run() {
        callback.onResult(response);
    }
}
