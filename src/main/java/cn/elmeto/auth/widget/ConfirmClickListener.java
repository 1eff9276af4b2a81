/*
 * Confirm-button handler for IdInputDialog that runs the dialog's current confirmAction if one is
 * set, without dismissing the dialog.
 */
package cn.elmeto.auth.widget;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final IdInputDialog dialog;

    ConfirmClickListener(IdInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (dialog.confirmAction != null) {
            dialog.confirmAction.run();
        }
    }
}
