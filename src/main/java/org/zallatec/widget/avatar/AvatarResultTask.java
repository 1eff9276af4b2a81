/*
 * Runs on the UI thread through postResult to close the progress dialog and report how an upload
 * ended. Code 0 means success; any other code is formatted into the error message.
 */
package org.zallatec.widget.avatar;

import android.app.Activity;
import android.content.Intent;

import org.zallatec.move2048.R;

final class AvatarResultTask implements Runnable {

    final SetAvatarActivity activity;

    final int resultCode;

    AvatarResultTask(SetAvatarActivity activity, int resultCode) {
        this.activity = activity;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        activity.dismissProgressDialog();
        // On success the upload button is disabled until a new crop arrives. The result intent
        // carries avatarUrl, which AvatarUrlCallback set just before posting 0.
        if (resultCode == 0) {
            activity.showSuccess(activity.getString(R.string.set_avatar_ok));
            activity.uploadButton.setEnabled(false);
            Intent data = new Intent();
            data.putExtra("avatar_url", activity.avatarUrl);
            activity.setResult(Activity.RESULT_OK, data);
        } else {
            activity.showError(activity.getString(R.string.set_avatar_error, resultCode));
        }
    }
}
