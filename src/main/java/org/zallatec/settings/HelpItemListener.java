/*
 * Each click starts HelpActivity with an explicit intent from the settings activity, carrying no
 * extras.
 */
package org.zallatec.settings;

import android.content.Intent;
import android.view.View;

/** Opens the help screen. */
final class HelpItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	HelpItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, HelpActivity.class));
	}
}
