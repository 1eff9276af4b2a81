/*
 * Runnable that passes a name to the activity's showNickname. TopScoreNameCallback hands it to
 * runOnUiThread, so the call happens on the UI thread.
 */
package org.app.json;

final class ShowNicknameTask implements Runnable {
    final TopScoreNameCallback parent;
    final String result;

    ShowNicknameTask(TopScoreNameCallback nameCallback, String result) {
        this.parent = nameCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        this.parent.activity.showNickname(this.result);
    }
}
