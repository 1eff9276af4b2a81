package org.zallatec.widget.avatar;

import android.app.Activity;
import android.view.View;

/**
 * Reopens SetAvatarActivity for the clicked avatar. gender becomes the request code the caller's
 * onActivityResult receives.
 */
final class AvatarClickListener implements View.OnClickListener {

    final Activity activity;

    final String avatarUrl;

    final int gender;

    AvatarClickListener(Activity activity, String avatarUrl, int gender) {
        this.activity = activity;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    @Override
    public final void onClick(View v) {
        SetAvatarActivity.launchForResult(activity, avatarUrl, gender);
    }
}
