package org.zallatec.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** The message's OK button hands on to a DialogInterface listener as its positive button. */
final class DialogOkClickListener implements View.OnClickListener {
	final Dialog dialog;
	final DialogInterface.OnClickListener listener;

	DialogOkClickListener(Dialog dialog, DialogInterface.OnClickListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
