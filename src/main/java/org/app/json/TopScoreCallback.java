/*
 * Handles the reply to a leaderboard page request for TopScoreActivity. It parses TopResponseData
 * and runs every row name through the presenter's nameOrDefault. It then posts a TopScoreUpdater
 * to the activity's handler. The reset flag and the fromPos and toPos range are kept here for the
 * updater to place the rows.
 */
package org.app.json;

import org.zallatec.json.model.JsonModel;

final class TopScoreCallback implements ApiClient.ResponseCallback {
    final TopScoreActivity activity;
    final long fromPos;
    final boolean reset;
    final long toPos;

    TopScoreCallback(TopScoreActivity topScoreActivity, boolean reset, long fromPos, long toPos) {
        this.activity = topScoreActivity;
        this.reset = reset;
        this.fromPos = fromPos;
        this.toPos = toPos;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            ApiClient apiClient = this.activity.presenter;
            JsonModel.TopResponseData topResponseData = GsonHolder.getGson().fromJson(response, JsonModel.TopResponseData.class);
            // When rows is null the loop is skipped and the updater receives the null rows, which
            // it shows as no more data.
            if (topResponseData.rows != null) {
                for (JsonModel.TopRecorder topRecorder : topResponseData.rows) {
                    topRecorder.name = apiClient.nameOrDefault(topRecorder.name);
                }
            }
            this.activity.handler.post(new TopScoreUpdater(this, topResponseData));
        } catch (Exception e) {
            this.activity.handler.post(new TopScoreFailureTask(this));
        }
    }

    @Override
    public final void onFailure(String error) {
        // Failure is posted to the handler, so the UI is only touched from the handler's thread.
        this.activity.handler.post(new TopScoreFailureTask(this));
    }
}
