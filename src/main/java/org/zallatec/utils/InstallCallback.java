package org.zallatec.utils;

import org.zallatec.utils.update.activityresult.ResultCallback;

/** The installer has closed: the update check's loading view goes away. */
final class InstallCallback implements ResultCallback {
	final UpdateChecker checker;

	InstallCallback(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void onResult(int result) {
		checker.activity.hideLoading();
	}
}
