/*
 * Runnable posted by PopMenuActivity.hideLoading that dismisses the activity's progress dialog on
 * the UI thread.
 */
package org.zallatec.widget;

final class HideLoadingTask implements Runnable {
	
	final PopMenuActivity activity; 
	

	public HideLoadingTask(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public final void run() {
		activity.dismissProgressDialog();
	}

}
