/*
 * Holds an order-check reply captured at construction and passes it to
 * BaseActivity.handleOrderResponse when run, so the reply can be handed to another thread.
 */
package org.zallatec.move2048;

import org.zallatec.json.model.JsonModel;

/** Credits the paid orders that the server holds. */
final class HandleOrderRunnable implements Runnable {
    final BaseActivity activity;
    final JsonModel.OrderCheckResponseData data;

    HandleOrderRunnable(BaseActivity activity, JsonModel.OrderCheckResponseData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public final void run() {
        activity.handleOrderResponse(data);
    }
}
