/*
 * Handles the online config fetch from PopMenuActivity.loadOnlineConfig: either outcome clears the
 * in-flight flag; a non-null result becomes the shared config, is saved as JSON for later
 * restores, and may trigger the test hook.
 */
package org.zallatec.widget;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.Prefs;

final class OnlineConfigCallback implements ApiClient.DataCallback {
	
	final PopMenuActivity activity;
	/**
	 * Request start time; it is stored as lastConfigTime, so the hourly refresh counts from the
	 * request.
	 */
	final long timestamp;

	OnlineConfigCallback(PopMenuActivity activity, long timestamp) {
		super();
		this.activity = activity;
		this.timestamp = timestamp;
	}

	@Override
	public final void onLoaded(Object response) {
		
		JsonModel.OnlineConfigData data = (JsonModel.OnlineConfigData) response;
		activity.configRequesting = false;
		if (data != null) {
			
			// 保存配置
			PopMenuActivity.lastConfigTime = timestamp;
			PopMenuActivity.onlineConfig = data;
			Prefs.putString("online_cfg", GsonHolder.getGson().toJson(data));
			
			if (PopMenuActivity.onlineConfig.test == 1) {
				Prefs.ensureCashEnabled();
				activity.runOnUiThread(new ShowTestDialogTask(this));
			}
		}
		
	}

	@Override
	public final void onEmpty() {
		activity.configRequesting = false;
	}


}
