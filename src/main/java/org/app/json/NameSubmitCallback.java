/*
 * Relays the outcome of a name submission to the dialog's NameDialogCallback, if one was given.
 * Success calls onNameSet with the submitted name and failure calls onDone; the response body and
 * error text are not read.
 */
package org.app.json;

final class NameSubmitCallback implements ApiClient.ResponseCallback {
    final NameInputClickListener parent;
    final String name;

    NameSubmitCallback(NameInputClickListener nameInputClickListener, String name) {
        this.parent = nameInputClickListener;
        this.name = name;
    }

    @Override
    public final void onSuccess(String response) {
        if (this.parent.callback != null) {
            this.parent.callback.onNameSet(this.name);
        }
    }

    @Override
    public final void onFailure(String error) {
        if (this.parent.callback != null) {
            this.parent.callback.onDone();
        }
    }
}
