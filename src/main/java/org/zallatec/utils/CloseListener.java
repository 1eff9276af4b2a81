/*
 * Click listener for the OK button of the checker's background info dialog; its handler does
 * nothing.
 */
package org.zallatec.utils;

import android.content.DialogInterface;

final class CloseListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	CloseListener(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// void
	}
	
}
