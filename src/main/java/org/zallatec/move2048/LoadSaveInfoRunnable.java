/*
 * Runs on the UI thread after LoadGameCallback parses save info. Valid info opens the load dialog
 * with that data, and anything else shows the empty-save error through the callback's home view.
 */
package org.zallatec.move2048;

import org.zallatec.json.model.JsonModel;

/** Applies the loaded save info, or reports that it is empty. */
final class LoadSaveInfoRunnable implements Runnable {
    final LoadGameCallback callback;
    final JsonModel.GetSaveInfoResponsData data;

    LoadSaveInfoRunnable(LoadGameCallback loadGameCallback, JsonModel.GetSaveInfoResponsData saveInfo) {
        callback = loadGameCallback;
        data = saveInfo;
    }

    @Override
    public void run() {
        if (data.isValid()) {
            callback.homeView.showLoadDialog(data);
        } else {
            callback.homeView.showError(callback.homeView.getString(R.string.game_load_error_empty));
        }
    }
}
