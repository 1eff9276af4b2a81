/*
 * A ResultCallback that ignores the reply; PayChannel.payFb uses it, so that post's response is
 * dropped.
 */
package cn.elmeto.utils.pay.order;

import cn.elmeto.utils.pay.http.HttpPostTask;

final class EmptyOrderCallback implements HttpPostTask.ResultCallback {
    final PayChannel owner;

    EmptyOrderCallback(PayChannel channel) {
        owner = channel;
    }

    public final void onResult(String result) {
    }
}
