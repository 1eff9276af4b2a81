package org.zallatec.settings;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import cn.elmeto.c.agreement.PolicyDialog;

/**
 * The start's agreement: agreed asks for the phone-state and storage permissions that are missing
 * (request 1000, whose answer goes on to the splash), else goes on at once; refused closes the app.
 */
final class BootAgreementCallback implements PolicyDialog.Callback {
	final BootActivity activity;

	BootAgreementCallback(BootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAgree(boolean applyRestTime) {
		String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		for (String permission : permissions) {
			if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				activity.requestPermissions(permissions, 1000);
				return;
			}
		}
		activity.goToSplash();
	}

	@Override
	public void onReject() {
		activity.finish();
	}
}
