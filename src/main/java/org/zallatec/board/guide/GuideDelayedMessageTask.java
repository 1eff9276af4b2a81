/*
 * Defers filling a dialog: it holds a title, message and click listener and, when run, passes them
 * to the activity's bindDialog, so the dialog is bound whenever the task is scheduled.
 */
package org.zallatec.board.guide;

import android.view.View;

final class GuideDelayedMessageTask implements Runnable {

    final GuideGameActivity activity;
    final String title;
    final String message;
    final View.OnClickListener listener;

    GuideDelayedMessageTask(GuideGameActivity activity, String title, String message, View.OnClickListener listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public final void run() {
        activity.bindDialog(title, message, listener);
    }
}
