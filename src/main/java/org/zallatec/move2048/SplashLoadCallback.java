/*
 * Handles the load-all request on the splash screen. Each returned save is written to the game
 * store. Load-all is then disabled and home is opened, on success and failure alike.
 */
package org.zallatec.move2048;

import org.zallatec.board.Game;
import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.Prefs;

final class SplashLoadCallback implements ApiClient.ResponseCallback {
    final SplashScreen screen;

    SplashLoadCallback(SplashScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onSuccess(String body) {
        screen.hideLoading();
        JsonModel.LoadAllResponseData data = GsonHolder.getGson().fromJson(body, JsonModel.LoadAllResponseData.class);
        // A null or empty list writes nothing. Two saves, for example, call saveGridFor twice,
        // each with its own level.
        if (data.saves != null && data.saves.size() > 0) {
            for (int i = 0; i < data.saves.size(); i++) {
                JsonModel.SaveGameData saveData = data.saves.get(i);
                Game.saveGridFor(saveData.game, saveData.level);
            }
        }
        // Disabled after a success or a failure, so a failed load still moves the user on to home.
        Prefs.disableLoadAll();
        screen.openHome();
    }

    @Override
    public final void onFailure(String body) {
        screen.hideLoading();
        Prefs.disableLoadAll();
        screen.openHome();
    }
}
