/*
 * Handles the confirm button of a name dialog. It trims the typed name and rejects it with a
 * warning if a sensitive word is found. Otherwise it saves the name locally and submits it through
 * gameApi.setName, whose result reaches the NameDialogCallback through a NameSubmitCallback.
 */
package org.app.json;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class NameInputClickListener implements DialogInterface.OnClickListener {
    final EditText nameInput;
    final Activity activity;
    final ApiClient gameApi;
    final ApiClient.NameDialogCallback callback;

    NameInputClickListener(ApiClient apiClient, EditText editText, Activity activity, ApiClient.NameDialogCallback nameDialogCallback) {
        this.gameApi = apiClient;
        this.nameInput = editText;
        this.activity = activity;
        this.callback = nameDialogCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String name = this.nameInput.getText().toString();
        // Truncation runs before the empty and word checks, so a 45-character entry is checked and
        // sent as its first 40 characters.
        if (name.length() > 40) {
            name = name.substring(0, 40);
        }
        // An empty field does nothing at all: nothing is saved, no request is sent and no callback
        // fires.
        if (!TextUtils.isEmpty(name)) {
            if (SensitiveWordFilter.containsSensitiveWord(name)) {
                SensitiveWordFilter.showInvalidNameWarning(this.activity);
                return;
            }
            // The name is saved locally before the server call, so it is kept even if the request
            // later fails.
            ApiClient.saveUserName(name);
            this.gameApi.setName(name, new NameSubmitCallback(this, name));
        }
    }
}
