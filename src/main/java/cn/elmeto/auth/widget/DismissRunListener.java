/*
 * Click handler that dismisses an IdInputDialog and then runs the action it was built with; a null
 * action just closes the dialog.
 */
package cn.elmeto.auth.widget;

import android.view.View;

final class DismissRunListener implements View.OnClickListener {
    final IdInputDialog dialog;
    final Runnable action;

    DismissRunListener(IdInputDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();

        if (action != null) {
            action.run();
        }
    }
}
