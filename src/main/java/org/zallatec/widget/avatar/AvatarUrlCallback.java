package org.zallatec.widget.avatar;

import org.app.json.ApiClient;

/**
 * Once the server accepts the URL it becomes the activity's avatarUrl. Failure gives code 6.
 */
final class AvatarUrlCallback implements ApiClient.ResponseCallback {

    final SetAvatarActivity activity;

    final String avatarUrl;

    AvatarUrlCallback(SetAvatarActivity activity, String avatarUrl) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public final void onSuccess(String response) {
        // This must be set before postResult(0), which puts avatarUrl into the result intent.
        activity.avatarUrl = avatarUrl;

        activity.postResult(0);
    }

    @Override
    public final void onFailure(String response) {
        activity.postResult(6);
    }
}
