/*
 * Runs on the UI thread after a successful more-games fetch and opens the online more-games layer.
 */
package org.zallatec.widget;

final class RefreshMoreGamesTask implements Runnable {
	
	final MoreGamesCallback parentTask;
	public RefreshMoreGamesTask(MoreGamesCallback parentTask) {
		super();
		this.parentTask = parentTask;
	}

	@Override
    public final void run() {
		parentTask.activity.showMoreGamesOnline();
    }
	
}
