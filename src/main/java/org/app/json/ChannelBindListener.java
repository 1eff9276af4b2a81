package org.app.json;

import org.zallatec.json.model.JsonModel;
import org.zallatec.utils.Prefs;

/**
 * Handles a channel login reply and then records the channel as bound.
 */
final class ChannelBindListener implements ApiClient.ResponseCallback {

	final String channel;
	final ApiClient.ResponseCallback callback;
	final ApiClient apiClient;

	ChannelBindListener(ApiClient apiClient, ApiClient.ResponseCallback cb, String channel) {
		this.apiClient = apiClient;
		this.callback = cb;
		this.channel = channel;
	}

	@Override
	public void onSuccess(String json) {
		JsonModel.ChannelBindResponse result = GsonHolder.getGson().fromJson(json, JsonModel.ChannelBindResponse.class);
		// A reply without data or info throws NullPointerException here, before any callback is
		// called.
		apiClient.handleActivate(callback, result.data.info);
		// The bound flag is written even when handleActivate reported failure because the uid was
		// empty.
		Prefs.putLong2(ApiClient.bindChannelKey(channel), 1);
	}

	@Override
	public void onFailure(String errorMsg) {
		callback.onFailure(errorMsg);
	}

}
