/*
 * Positive button of the update prompt: it starts downloadApk with the URL parsed into the
 * checker's info.
 */
package org.zallatec.utils;

import android.content.DialogInterface;

final class UpdateNowListener implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	UpdateNowListener(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		checker.downloadApk(checker.info.getUrl());
	}
	
}
