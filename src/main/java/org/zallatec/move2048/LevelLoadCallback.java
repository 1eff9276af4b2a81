/*
 * Handles the server reply to a level-game download for one level index. On success it parses the
 * reply with Gson, stores a non-empty game grid under that index and opens the level. An empty
 * game shows a warning instead, and a failed request shows a load-error dialog. Both paths hide
 * the loading indicator first.
 */
package org.zallatec.move2048;

import android.text.TextUtils;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.board.Game;

/** Stores the downloaded level game and opens it. */
final class LevelLoadCallback implements ApiClient.ResponseCallback {
    final LevelActivity activity;
    final int level;

    LevelLoadCallback(LevelActivity levelActivity, int levelIndex) {
        activity = levelActivity;
        level = levelIndex;
    }

    @Override
    public void onSuccess(String result) {
        activity.hideLoading();
        JsonModel.LoadGameResponseData data = GsonHolder.getGson().fromJson(result,
                JsonModel.LoadGameResponseData.class);
        String game = data.game;

        if (TextUtils.isEmpty(game)) {
            activity.showWarning(activity.getString(R.string.game_load_error_empty));
        } else {
            Game.saveGridFor(game, level);

            activity.openLevel(level);
        }
    }

    @Override
    public void onFailure(String result) {
        activity.hideLoading();
        activity.showMessageDialog(activity.getString(R.string.wm_level_error_title),
                activity.getString(R.string.wm_level_load_error));
    }
}
