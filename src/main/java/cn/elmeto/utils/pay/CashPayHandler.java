/*
 * Starts a cash payment: onPayRequest posts message 1001 with no bundle, then asks
 * ApiClient.payByCash for an order, and CashOrderCallback reports the reply back through this
 * handler.
 */
package cn.elmeto.utils.pay;

import android.os.Bundle;
import android.os.Handler;

import cn.elmeto.utils.pay.order.PayResultHandler;

import org.app.json.ApiClient;

public final class CashPayHandler extends PayResultHandler {

    ApiClient client;

    public CashPayHandler(Handler handler, ApiClient client) {
        super(handler);
        this.client = client;
    }

    @Override
    public final void onPayRequest(String uid, String pid, int activityId) {
        sendBundle(1001, (Bundle) null);
        this.client.payByCash(pid, activityId, new CashOrderCallback(this, uid, pid));
    }
}
