/*
 * Runnable that calls hideProgress on the given activity, which ZrForumActivityBase posts through
 * runOnUiThread.
 */
package cn.elmeto.forum.ui;

final class DismissProgressRunnable implements Runnable {
	final ZrForumActivityBase activity;
	
	DismissProgressRunnable (ZrForumActivityBase activity) {
		this.activity = activity;
	} 
	
	@Override
	public final void run() {
		activity.hideProgress();
	}
}
