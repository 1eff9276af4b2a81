/*
 * Maps CheckThread's codes to checker dialogs on the handler's thread: 0 the update prompt, 1 the
 * error dialog, 100 the result dialog.
 */
package org.zallatec.utils;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		// Hides loading first for every code, background checks included.
		checker.activity.hideLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			checker.showUpdatePrompt();
			break;
		case 1:
			checker.showErrorDialog();
			break;
		case 100:
			checker.showUpdateDialog();
			break;
		}
	}
	
	final UpdateChecker checker;
	
	UpdateHandler(UpdateChecker checker) {
		super();
		this.checker = checker;
	}
}
