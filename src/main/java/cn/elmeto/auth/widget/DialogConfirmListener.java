/*
 * Confirm-button handler for MessageDialog: dismisses the dialog, then runs confirmAction if one
 * was set by the last show call.
 */
package cn.elmeto.auth.widget;

import android.view.View;

final class DialogConfirmListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogConfirmListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.confirmAction != null) {
            dialog.confirmAction.run();
        }
    }
}
