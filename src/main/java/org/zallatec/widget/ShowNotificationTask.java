/*
 * Runnable from PopMenuActivity.showNotification that calls ToastConstants.cancelAll, then makes a
 * toast with the given text and style and shows it at the given gravity.
 */
package org.zallatec.widget;

import com.notice.toast.ToastConstants;

final class ShowNotificationTask implements Runnable {
	
	final PopMenuActivity activity; 
	final String text;
	final ToastConstants.Style style;
	final int gravity;
	
	public ShowNotificationTask(PopMenuActivity activity, String text,
			ToastConstants.Style style, int gravity) {
		super();
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.gravity = gravity;
	}

	@Override
	public final void run() {
        ToastConstants.cancelAll(activity);
        ToastConstants toast = ToastConstants.makeText(activity, text, style);
        toast.setGravity(gravity);
        toast.show();
	}

}
