/*
 * Handles the cancel button of the download-share dialog built by ShareQrDialogAction. It clears
 * the share red dot and closes the dialog, without the click record or share result that
 * ActivityCloseClick adds.
 */
package org.zallatec.move2048;

import android.app.Dialog;
import android.view.View;

/** Clears the activity's pending state and dismisses the dialog. */
final class ActivityDismissClick implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;

    ActivityDismissClick(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareRedDot();
        dialog.dismiss();
    }
}
