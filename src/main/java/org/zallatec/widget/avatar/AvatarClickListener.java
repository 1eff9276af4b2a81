package org.zallatec.widget.avatar;

import android.app.Activity;
import android.view.View;

/**
 * Reopens SetAvatarActivity for the clicked avatar, with the request code that the caller's
 * onActivityResult receives.
 */
final class AvatarClickListener implements View.OnClickListener {

    final Activity activity;

    final String avatarUrl;

    final int requestCode;

    AvatarClickListener(Activity activity, String avatarUrl, int requestCode) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View v) {
        SetAvatarActivity.launchForResult(activity, avatarUrl, requestCode);
    }
}
