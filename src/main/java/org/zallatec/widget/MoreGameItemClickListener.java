/*
 * Forwards a tap on a more-games list row to PopMenuActivity.openMoreGame, with the row position
 * used as the index into the loaded games.
 */
package org.zallatec.widget;

import android.view.View;
import android.widget.AdapterView;

final class MoreGameItemClickListener implements AdapterView.OnItemClickListener {

	private final PopMenuActivity activity; 
	
	public MoreGameItemClickListener(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.openMoreGame(position);
	}
	
}
