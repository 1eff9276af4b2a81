/*
 * Runs a task on a Handler two seconds later: schedule wraps it in a DelayedRunnable and posts
 * that with a 2000 ms delay. schedule needs no instance, while the constructor and setListener
 * only store their arguments.
 */
package org.zallatec.delay;

import android.app.Activity;
import android.os.Handler;

public class ActivityDelayer {
    public static interface Task {
        void execute();
    }

    public static interface Listener {
    }

    protected Activity activity;
    protected boolean finished = false;
    protected long startTime = 0;
    Listener listener;

    public ActivityDelayer(Activity activity) {
        this.activity = activity;
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final static void schedule(Handler handler, Task task) {
        DelayedRunnable r = new DelayedRunnable(task);
        handler.postDelayed(r, 2000);
    }
}
