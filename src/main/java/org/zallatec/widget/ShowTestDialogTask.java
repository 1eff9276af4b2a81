/*
 * Passes the shared config's test value to the activity's onTestResult hook on the UI thread,
 * skipped once the activity is finishing.
 */
package org.zallatec.widget;

final class ShowTestDialogTask implements Runnable {
	final OnlineConfigCallback parentTask;
	
	ShowTestDialogTask(OnlineConfigCallback parentTask) {
		super();
    	this.parentTask = parentTask;
	}

	@Override
	public final void run() {

		if (parentTask.activity.isFinishing()) {
			return;
		}
		
		parentTask.activity.onTestResult(PopMenuActivity.onlineConfig.test);
	}

}
