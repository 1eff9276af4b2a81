package org.zallatec.settings;

import org.app.json.ApiClient;
import org.zallatec.json.model.JsonModel;

/**
 * The feedback list came back (after a message was sent, or on a reload): it replaces the list,
 * and a sent message leaves the input. Called on the request thread.
 */
final class FeedbackSendCallback implements ApiClient.ResponseCallback, Runnable {
	final FeedbackActivity activity;
	final String msg;
	JsonModel.FeedbackResponseData data;

	FeedbackSendCallback(FeedbackActivity activity, String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void onSuccess(String jsonRes) {
		try {
			data = activity.feedbackApi.parseFeedback(jsonRes);
		} catch (Exception e) {
			data = null;
		}
		activity.handler.post(this);
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.showError(activity.getString(org.zallatec.move2048.R.string.hint_update_error));
		activity.handler.post(this);
	}

	@Override
	public void run() {
		if (data != null && data.rows != null) {
			activity.feedbackRecords.clear();
			activity.feedbackRecords.addAll(data.rows);
			activity.adapter.notifyDataSetChanged();
			if (msg != null) {
				activity.feedbackInput.setText("");
			}
		}
		activity.feedbackList.stopRefresh();
		activity.feedbackList.stopLoadMore();
		activity.sendButton.setEnabled(activity.feedbackInput.length() > 0);
		activity.hideLoading();
	}
}
