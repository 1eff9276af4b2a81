/*
 * A dialog button handler with an empty onClick, so pressing that button runs no code of its own.
 */
package org.app.json;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final ApiClient gameApi;

    NoOpClickListener(ApiClient apiClient) {
        this.gameApi = apiClient;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
