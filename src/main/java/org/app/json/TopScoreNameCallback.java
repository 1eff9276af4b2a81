/*
 * Reacts to the name dialog's result for TopScoreActivity. Success shows the update-ok hint and
 * posts the new name to showNickname on the UI thread; failure shows the update-error message.
 */
package org.app.json;

import org.zallatec.move2048.R;

final class TopScoreNameCallback implements ApiClient.NameDialogCallback {
    final TopScoreActivity activity;

    TopScoreNameCallback(TopScoreActivity topScoreActivity) {
        this.activity = topScoreActivity;
    }

    @Override
    public final void onNameSet(String name) {
        this.activity.showHint(this.activity.getString(R.string.hint_update_ok));
        this.activity.runOnUiThread(new ShowNicknameTask(this, name));
    }

    @Override
    public final void onDone() {
        this.activity.showError(this.activity.getString(R.string.hint_update_error));
    }
}
