/*
 * Runnable, posted to the activity's handler, that hides the loading indicator and then shows the
 * load-error message.
 */
package org.app.json;

final class TopScoreFailureTask implements Runnable {
    final TopScoreCallback parent;

    TopScoreFailureTask(TopScoreCallback topScoreCallback) {
        this.parent = topScoreCallback;
    }

    @Override
    public final void run() {
        this.parent.activity.hideLoading();
        TopScoreActivity.showLoadError(this.parent.activity);
    }
}
