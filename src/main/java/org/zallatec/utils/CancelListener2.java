package org.zallatec.utils;

import android.content.DialogInterface;

final class CancelListener2 implements DialogInterface.OnClickListener {
	
	final UpdateChecker checker;
	
	CancelListener2(UpdateChecker checker) {
		this.checker = checker;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
	
}
