package org.app.json;

import android.text.TextUtils;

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
		// A reply without data or info reaches handleActivate as null, which reports failure.
		JsonModel.ActivateResponse info = result == null || result.data == null ? null : result.data.info;
		apiClient.handleActivate(callback, info);
		// The bound flag is written only when handleActivate took the uid.
		if (info != null && !TextUtils.isEmpty(info.uid))
			Prefs.putLong(ApiClient.bindChannelKey(channel), 1);
	}

	@Override
	public void onFailure(String errorMsg) {
		callback.onFailure(errorMsg);
	}

}
