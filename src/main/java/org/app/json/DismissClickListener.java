/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever the view it is
 * set on is tapped.
 */
package org.app.json;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	AlertDialog dialog;
	
	DismissClickListener(BigImageClickListener listener, AlertDialog dg) {
		this.dialog = dg;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
