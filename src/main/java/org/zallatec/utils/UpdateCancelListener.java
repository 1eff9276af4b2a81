/*
 * A dialog click listener that holds the UpdateChecker it was given but does nothing when clicked.
 */
package org.zallatec.utils;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	UpdateCancelListener(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
