/*
 * Dialog button handler that cancels the dialog and then stores 1 under the "user_skip"
 * preference. The flag is written after the cancel call returns.
 */
package org.app.json;

import android.content.DialogInterface;

import org.zallatec.utils.Prefs;

final class SkipClickListener implements DialogInterface.OnClickListener {
    final ApiClient gameApi;

    SkipClickListener(ApiClient apiClient) {
        this.gameApi = apiClient;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
        Prefs.putLong("user_skip", 1);
    }
}
