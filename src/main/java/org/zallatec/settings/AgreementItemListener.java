/*
 * Each click builds a new agreement dialog of the user-agreement kind for the activity and shows
 * it; nothing is kept between clicks.
 */
package org.zallatec.settings;

import android.view.View;
import cn.elmeto.c.agreement.AgreementDialog;

/** Shows the user agreement. */
final class AgreementItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	AgreementItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AgreementDialog.create(activity, AgreementDialog.USER_AGREEMENT).show();
	}
}
