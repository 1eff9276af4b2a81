package org.zallatec.settings;

import cn.elmeto.c.agreement.PolicyDialog;

/** The start's agreement: agreed goes on to the splash, refused closes the app. */
final class BootAgreementCallback implements PolicyDialog.Callback {
	final BootActivity activity;

	BootAgreementCallback(BootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAgree(boolean applyRestTime) {
		activity.goToSplash();
	}

	@Override
	public void onReject() {
		activity.finish();
	}
}
