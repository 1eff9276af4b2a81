/*
 * Runnable that ResponseParser posts to the main handler; when run it hands the parsed response to
 * that parser's ResultCallback on the main thread.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

final class ResponsePoster implements Runnable {
    final ResponseParser parser;

    final JsonRpcResponse response;

    ResponsePoster(ResponseParser responseparser, JsonRpcResponse jsonrpcresponse) {
        super();
        parser = responseparser;
        response = jsonrpcresponse;
    }

    public final void run() {
        parser.callback.onResult(response);
    }
}
