/*
 * A click opens the activity's message dialog, titled by the about string, with the app name and
 * version name joined by one space; an unknown version leaves a trailing space.
 */
package org.zallatec.settings;

import android.view.View;
import org.zallatec.move2048.R;
import org.zallatec.utils.AppUtils;

/** Shows the game's name and version. */
final class AboutItemListener implements View.OnClickListener {
	final MoneyActivity activity;

	AboutItemListener(MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showMessageDialog(activity.getString(R.string.action_about),
				activity.getString(R.string.app_name) + " " + AppUtils.getVersionName(activity));
	}
}
