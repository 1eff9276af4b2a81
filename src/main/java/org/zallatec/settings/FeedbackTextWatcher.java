/*
 * Only the after-change hook does work: once an edit is applied, send follows whether the field
 * has text; the two earlier hooks are empty.
 */
package org.zallatec.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Send is enabled while there is text to send. */
final class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// TextUtils.isEmpty treats null and zero length alike, so clearing the field disables
		// send.
		activity.sendButton.setEnabled(!TextUtils.isEmpty(s));
	}
}
