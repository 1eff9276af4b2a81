package org.zallatec.settings;

import android.view.View;

/** Checks for an update now, with the loading view. */
final class UpdateItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	UpdateItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setProgressVisible(false);
	}
}
