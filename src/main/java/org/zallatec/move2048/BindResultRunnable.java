/*
 * Runs on the UI thread and hands the parsed bind response's data to the splash screen. The
 * response was parsed before this runnable was posted.
 */
package org.zallatec.move2048;

import org.zallatec.json.model.JsonModel;

final class BindResultRunnable implements Runnable {
    final ChannelBindCallback outer;
    final JsonModel.ChannelBindResponse response;

    BindResultRunnable(ChannelBindCallback outer, JsonModel.ChannelBindResponse response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void run() {
        outer.outer.screen.onBindResult(response.data);
    }
}
