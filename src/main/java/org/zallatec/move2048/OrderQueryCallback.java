/*
 * Parses the server's order-check reply with the shared Gson and queues HandleOrderRunnable on the
 * activity's UI thread; a failed request does nothing.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

/** The paid orders the server holds; they are credited on the UI thread. */
final class OrderQueryCallback implements ApiClient.ResponseCallback {
    final BaseActivity activity;

    OrderQueryCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String jsonRes) {
        JsonModel.OrderCheckResponseData data = GsonHolder.getGson().fromJson(jsonRes, JsonModel.OrderCheckResponseData.class);
        // A reply that parses to null or has no rows list queues nothing, so no UI work runs.
        if (data == null || data.rows == null) {
            return;
        }
        activity.runOnUiThread(new HandleOrderRunnable(activity, data));
    }

    @Override
    public void onFailure(String errorMsg) {
    }
}
