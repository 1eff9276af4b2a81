/*
 * Handles the app token request from PopMenuActivity.requestToken. On success with a non-empty
 * "token" entry, the response map's other entries feed an AppConfig, and ForumSdk is initialised
 * with it and an image loader. An empty token or a failure hides the loading dialog and shows a
 * token error toast.
 */
package org.zallatec.widget;

import android.text.TextUtils;

import java.util.Map;

import cn.elmeto.forum.AppConfig;
import cn.elmeto.forum.ForumSdk;
import org.app.json.ApiClient;

final class TokenCallback implements ApiClient.ResponseCallback {
	
	final PopMenuActivity activity;

	TokenCallback(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(String response) {

		// When the activity is finishing, nothing runs, not even hideLoading; onDestroy dismisses
		// the dialog.
		if (activity.isFinishing()) {
			return;
		}
		
		activity.hideLoading();
		Map<String, String> data = ApiClient.parseDataMap(response);
		String token = data.get("token");
		if (!TextUtils.isEmpty(token)) {

			final String flag = data.get("flag");
			final String bbsService = data.get("bbs");
			final String feedService = data.get("progress");
			final String webService = data.get("host");
			
			// 必要配置
			final AppConfig config = new AppConfig(webService, "m2048", token, flag, bbsService, feedService);
			
			final PicassoImageLoader imageLoader = new PicassoImageLoader(this);
			
			ForumSdk.init(activity, config, imageLoader);
			
		} else {
			activity.showError("token error -2");
		}
	}

	@Override
	public final void onFailure(String response) {
		activity.hideLoading();
		activity.showError("token error -1");
	}
}
