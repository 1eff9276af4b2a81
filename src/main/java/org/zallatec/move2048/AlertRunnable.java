/*
 * Captures an activity, a title and a message when constructed, and passes them unchanged to
 * ReviveDialog.showMessage when run.
 */
package org.zallatec.move2048;

import org.zallatec.utils.ReviveDialog;

/** Shows a message dialog on the UI thread. */
final class AlertRunnable implements Runnable {
    final BaseActivity activity;
    final String title;
    final String msg;

    AlertRunnable(BaseActivity activity, String title, String msg) {
        this.activity = activity;
        this.title = title;
        this.msg = msg;
    }

    @Override
    public void run() {
        ReviveDialog.showMessage(activity, title, msg);
    }
}
