/*
 * Handles the reply from PayChannel.createOrder: logs it through the channel, stores the reply
 * text on the PayRequest as its product id, then calls the channel's parseOrder with that updated
 * request.
 */
package cn.elmeto.utils.pay.order;

import cn.elmeto.utils.pay.PayRequest;
import cn.elmeto.utils.pay.http.HttpPostTask;

final class OrderCallback implements HttpPostTask.ResultCallback {
    final PayRequest order;
    final PayChannel owner;

    OrderCallback(PayChannel channel, PayRequest request) {
        owner = channel;
        order = request;
    }

    public final void onResult(String productId) {
        owner.showLog(productId);
        order.setProductId(productId);
        owner.parseOrder(order);
    }
}
