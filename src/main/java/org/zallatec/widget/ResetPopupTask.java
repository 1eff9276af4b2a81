/*
 * Runnable from PopMenuActivity.resetPopup that cancels the activity's toasts through
 * ToastConstants.cancelAll.
 */
package org.zallatec.widget;

import com.notice.toast.ToastConstants;

final class ResetPopupTask implements Runnable {
	
	final PopMenuActivity activity; 
	
	public ResetPopupTask(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
        ToastConstants.cancelAll(activity);
	}

}
