/*
 * Close-button handler for the PayManager chooser dialog; it only dismisses, so no channel or
 * fallback runs.
 */
package cn.elmeto.utils.pay;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
