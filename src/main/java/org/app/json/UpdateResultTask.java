package org.app.json;

/**
 * Runs on the UI thread so the accepted nickname can be shown in a view.
 */
final class UpdateResultTask implements Runnable {
    final UpdateResultCallback parent;
    final String result;

    UpdateResultTask(UpdateResultCallback updateResultCallback, String result) {
        this.parent = updateResultCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.parent.activity.showNickname(this.result);
    }
}
