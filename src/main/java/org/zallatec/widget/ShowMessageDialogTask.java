/*
 * Runnable from PopMenuActivity.showMessageDialog that builds a ReviveDialog with an OK button,
 * sets the given title and message, and shows it on the UI thread.
 */
package org.zallatec.widget;

import org.zallatec.utils.ReviveDialog;

final class ShowMessageDialogTask implements Runnable {
	
	final PopMenuActivity activity; 
	final String title;
	final String message;

	public ShowMessageDialogTask(PopMenuActivity activity, String title, String message) {
		super();
		this.activity = activity;
		this.title = title;
		this.message = message;
	}

	@Override
	public final void run() {
		ReviveDialog dialog = ReviveDialog.createWithOk(activity);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
	}

}
