package org.zallatec.settings;

import android.view.View;

/** Rates the game on its app-store page. */
final class RateItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	RateItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startApp(activity.getPackageName(), "huawei");
	}
}
