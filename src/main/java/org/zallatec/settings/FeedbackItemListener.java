/*
 * Each click starts FeedbackActivity with an explicit intent from the settings activity, carrying
 * no extras.
 */
package org.zallatec.settings;

import android.content.Intent;
import android.view.View;

/** Opens the feedback screen. */
final class FeedbackItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	FeedbackItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
