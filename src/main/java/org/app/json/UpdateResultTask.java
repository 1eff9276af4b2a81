package org.app.json;

/**
 * Runs on the UI thread so the accepted nickname can be shown in a view.
 */
final class UpdateResultTask implements Runnable {
    final UpdateResultCallback parent;
    final String result;

    UpdateResultTask(UpdateResultCallback updateResultCallback, String str) {
        this.parent = updateResultCallback;
        this.result = str;
    }

    @Override
    public final void run() {
        this.parent.activity.showNickname(this.result);
    }
}
