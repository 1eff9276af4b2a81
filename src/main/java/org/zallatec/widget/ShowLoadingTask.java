/*
 * Runnable from PopMenuActivity.showLoading that opens the progress dialog on the UI thread.
 */
package org.zallatec.widget;

final class ShowLoadingTask implements Runnable {
	
	final PopMenuActivity activity; 
	
	public ShowLoadingTask(PopMenuActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		
		activity.showProgressDialog();
	}

}
