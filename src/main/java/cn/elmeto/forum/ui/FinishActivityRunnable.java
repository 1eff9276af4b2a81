/*
 * Runnable that finishes the given activity, which showToastAndFinish posts with a three-second
 * delay.
 */
package cn.elmeto.forum.ui;

final class FinishActivityRunnable implements Runnable {
	final ZrForumActivityBase activity;
    
    FinishActivityRunnable (ZrForumActivityBase activity) {
        this.activity = activity;
    } 

    @Override
    public final void run() {
        activity.finish();
    }
}
