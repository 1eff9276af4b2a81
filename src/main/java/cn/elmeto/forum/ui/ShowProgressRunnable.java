/*
 * Runnable that shows the activity's progress dialog; message is always null here, so showProgress
 * falls back to the default text.
 */
package cn.elmeto.forum.ui;

final class ShowProgressRunnable implements Runnable {
	final ZrForumActivityBase activity;
    final String message;
    
    ShowProgressRunnable (ZrForumActivityBase activity) {
        this.activity = activity;
        this.message = null;
    } 

    @Override public final void run() {
        activity.showProgress(message);
    }
}
