/*
 * The board type is fixed per listener at construction; each click passes it with the activity to
 * the static showTopScore.
 */
package org.zallatec.settings;

import android.view.View;

/** Opens the ranking of one board type. */
final class TopScoreItemListener implements View.OnClickListener {
	final MoneyActivity activity;
	final int type;

	TopScoreItemListener(MoneyActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		MoneyActivity.showTopScore(activity, type);
	}
}
