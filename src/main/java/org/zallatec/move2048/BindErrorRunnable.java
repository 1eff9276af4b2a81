/*
 * Runs on the UI thread after a failed channel-bind request and reports the failure to the splash
 * screen. It either shows the account-exists dialog or passes an error message.
 */
package org.zallatec.move2048;

import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

final class BindErrorRunnable implements Runnable {
    final ChannelBindCallback outer;
    final String body;

    BindErrorRunnable(ChannelBindCallback outer, String body) {
        this.outer = outer;
        this.body = body;
    }

    /**
     * Error code 2 shows only the account-exists dialog and returns before onBindFailed. A
     * malformed body, or a null one that parses to null, gives "data parse exception".
     */
    @Override
    public final void run() {
        String errorMessage = "";
        try {
            JsonModel.JsonResponseBase response = GsonHolder.getGson().fromJson(body, JsonModel.JsonResponseBase.class);
            errorMessage = response.msg;
            if (response.err == 2) {
                outer.outer.screen.showAccountExistsDialog();
                return;
            }
        } catch (Exception e) {
            errorMessage = "data parse exception";
        }
        outer.outer.screen.onBindFailed(errorMessage);
    }
}
