/*
 * Carries a dialog and the title and text to show, all fixed at construction; run hides the box
 * loading view first, then fills and shows the dialog.
 */
package org.zallatec.move2048;

import org.zallatec.utils.ReviveDialog;

/** Hides the box's loading view and shows what the box gave. */
final class ShowBoxRewardRunnable implements Runnable {
    final SplashScreen screen;
    final ReviveDialog dialog;
    final String title;
    final String text;

    ShowBoxRewardRunnable(SplashScreen screen, ReviveDialog dialog, String title, String text) {
        this.screen = screen;
        this.dialog = dialog;
        this.title = title;
        this.text = text;
    }

    @Override
    public final void run() {
        screen.showBoxLoading(false);
        // Title and message are set before show, so the dialog opens with this box's text.
        dialog.setTitle(title);
        dialog.setMessage(text);
        dialog.show();
    }
}
