/*
 * Wraps a caller's callback for the activate request: a successful reply is parsed as an
 * ActivateResponse and passed to ApiClient.handleActivate, while a failure message goes straight
 * to the caller.
 */
package org.app.json;

import org.zallatec.json.model.JsonModel;
import org.zallatec.singleton.InstanceHolder;

final class ActivateListener implements ApiClient.ResponseCallback {

	final ApiClient.ResponseCallback callback;
	final ApiClient apiClient;

	ActivateListener(ApiClient apiClient, ApiClient.ResponseCallback cb) {
		this.apiClient = apiClient;
		this.callback = cb;
	}

	@Override
	public void onSuccess(String json) {
		JsonModel.ActivateResponse res = GsonHolder.getGson().fromJson(json, JsonModel.ActivateResponse.class);
		apiClient.handleActivate(callback, res);
		InstanceHolder.getInstance();
	}

	@Override
	public void onFailure(String errorMsg) {
		callback.onFailure(errorMsg);
	}

}
