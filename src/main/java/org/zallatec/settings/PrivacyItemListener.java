/*
 * Each click creates a new agreement dialog of the privacy-policy kind for the activity and shows
 * it at once.
 */
package org.zallatec.settings;

import android.view.View;
import cn.elmeto.c.agreement.AgreementDialog;

/** Shows the privacy policy. */
final class PrivacyItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	PrivacyItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AgreementDialog.create(activity, AgreementDialog.PRIVACY_POLICY).show();
	}
}
