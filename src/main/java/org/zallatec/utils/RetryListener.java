/*
 * Click listener for the OK button of the update error dialog; its handler does nothing.
 */
package org.zallatec.utils;

import android.content.DialogInterface;

final class RetryListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	RetryListener(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// void
	}
	
}
