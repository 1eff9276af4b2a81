/*
 * Receives the server's answer to a channel bind and posts the result to the splash screen's UI
 * thread. A key equal to "weixin", ignoring case, is reported as a plain success.
 */
package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

final class ChannelBindCallback implements ApiClient.ResponseCallback {
    final PayCallback outer;

    ChannelBindCallback(PayCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(String body) {
        // For "weixin" the body is not parsed. For other keys it is parsed on the callback's
        // thread before posting.
        if ("weixin".equalsIgnoreCase(outer.key)) {
            outer.screen.runOnUiThread(new BindWeixinRunnable(this));
        } else {
            JsonModel.ChannelBindResponse response = GsonHolder.getGson().fromJson(body, JsonModel.ChannelBindResponse.class);
            outer.screen.runOnUiThread(new BindResultRunnable(this, response));
        }
    }

    @Override
    public final void onFailure(String body) {
        outer.screen.runOnUiThread(new BindErrorRunnable(this, body));
    }
}
