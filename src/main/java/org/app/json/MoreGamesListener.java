/*
 * Adapts the raw reply of a more-games request to a DataCallback: a reply that parses to an object
 * with data goes to onLoaded, while a null parse, missing data or any failure calls onEmpty.
 */
package org.app.json;

import org.zallatec.json.model.JsonModel;

final class MoreGamesListener implements ApiClient.ResponseCallback {

	final ApiClient apiClient;
	final ApiClient.DataCallback callback;

	MoreGamesListener(ApiClient apiClient, ApiClient.DataCallback cb) {
		this.apiClient = apiClient;
		this.callback = cb;
	}

	@Override
	public void onFailure(String errorMsg) {
		callback.onEmpty();
	}

	@Override
	public void onSuccess(String json) {
		JsonModel.GetMoreGamesResponseData res = GsonHolder.getGson().fromJson(json, JsonModel.GetMoreGamesResponseData.class);
		if (res == null || res.data == null) {
			callback.onEmpty();
		} else {
			callback.onLoaded(res.data);
		}
	}

}
