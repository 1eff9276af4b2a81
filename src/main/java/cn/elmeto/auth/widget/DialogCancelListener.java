/*
 * Cancel-button handler for MessageDialog: dismisses first, then runs cancelAction when set, so
 * the action runs with the dialog already closed.
 */
package cn.elmeto.auth.widget;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final MessageDialog dialog;

    DialogCancelListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.cancelAction != null) {
            dialog.cancelAction.run();
        }
    }
}
