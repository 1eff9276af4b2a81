package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.Prefs;

/** The undo costs of the current stage: kept for this run and in the prefs. */
final class UndoConfigCallback implements ApiClient.DataCallback<JsonModel.UndoCfg> {
    final HomeView homeView;

    UndoConfigCallback(HomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onLoaded(JsonModel.UndoCfg data) {
        HomeView.undoConfig = data;
        Prefs.putString("undo_cfg", GsonHolder.getGson().toJson(data));
    }

    @Override
    public void onEmpty() {
    }
}
