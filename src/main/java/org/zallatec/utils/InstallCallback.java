package org.zallatec.utils;

import org.zallatec.utils.update.activityresult.ResultCallback2;

/** The installer has closed: the update check's loading view goes away. */
final class InstallCallback implements ResultCallback2 {
	final UpdateChecker checker;

	InstallCallback(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onResult(int result) {
		checker.activity.hideLoading();
	}
}
