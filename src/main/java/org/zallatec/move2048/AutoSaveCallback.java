package org.zallatec.move2048;

import org.app.json.ApiClient;
import org.zallatec.utils.Prefs;

/** The auto-save reached the server: the same board is not sent again for this mode. */
final class AutoSaveCallback implements ApiClient.ResponseCallback {
    final HomeView homeView;
    final String content;
    final long time;

    AutoSaveCallback(HomeView homeView, String content, long time) {
        this.homeView = homeView;
        this.content = content;
        this.time = time;
    }

    @Override
    public void onSuccess(String jsonRes) {
        Prefs.putString("auto_save_game_" + homeView.gameMode, content);
    }

    @Override
    public void onFailure(String errorMsg) {
    }
}
