/*
 * Click listener for the OK button of the foreground check's result dialog; its handler does
 * nothing.
 */
package org.zallatec.utils;

import android.content.DialogInterface;

final class IsNewListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	IsNewListener(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//void
	}
	
}
