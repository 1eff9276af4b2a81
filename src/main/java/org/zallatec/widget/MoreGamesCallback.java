/*
 * Handles the more-games fetch started by PopMenuActivity.showMoreGames: both outcomes hide the
 * loading dialog; a non-null result is cached and the online list is shown on the UI thread,
 * otherwise an error toast appears.
 */
package org.zallatec.widget;

import org.app.json.ApiClient;
import org.zallatec.json.model.JsonModel;

final class MoreGamesCallback implements ApiClient.DataCallback {
	
	final PopMenuActivity activity;

	MoreGamesCallback(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onLoaded(Object result) {
    	final JsonModel.MoreGamesData data = (JsonModel.MoreGamesData) result;
    	activity.hideLoading();
    	
    	if (data != null) {
    		PopMenuActivity.moreGamesData = data;
    		activity.runOnUiThread(new RefreshMoreGamesTask(this));
    		return;
    	}
    	activity.showError("网络异常");

    }

	@Override
	public final void onEmpty() {
		activity.hideLoading();
		activity.showError("网络异常");
	}
    
}
