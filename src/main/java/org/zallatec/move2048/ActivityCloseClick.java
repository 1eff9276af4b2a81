/*
 * Handles the OK button of the download-share dialog built by ShareQrDialogAction. It clears the
 * share red dot, records the click, closes the dialog and then reports a share result of 0.
 */
package org.zallatec.move2048;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog and reports the share result. */
final class ActivityCloseClick implements View.OnClickListener {
    final BaseActivity activity;
    final Dialog dialog;

    ActivityCloseClick(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.hideShareRedDot();
        BaseActivity.recordClick();
        dialog.dismiss();
        activity.shareResult(0);
    }
}
