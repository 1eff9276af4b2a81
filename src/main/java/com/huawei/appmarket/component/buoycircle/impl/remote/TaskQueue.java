/*
 * Runs queued ServiceTasks one at a time in insertion order, and each task starts only after the
 * previous one succeeds. The callback receives the last success's code and message, or the first
 * failure's. Tag p is declared here.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue {
    static final String TAG = "p";
    int lastCode = 0;
    String lastMessage = null;
    /**
     * Also serves as the lock for every change to the queue and its stored result.
     */
    List<ServiceTask> tasks = new ArrayList();

    public interface QueueCallback {
        void onComplete(int code, String message);
    }

    public final void enqueue(ServiceTask serviceTask) {
        synchronized (this.tasks) {
            this.tasks.add(serviceTask);
        }
    }

    public final void runNext(QueueCallback queueCallback) {
        synchronized (this.tasks) {
            if (this.tasks.size() == 0) {
                // An empty queue reports the stored result; if nothing has run yet, that is code 0
                // with a null message.
                queueCallback.onComplete(this.lastCode, this.lastMessage);
            } else {
                ServiceTask serviceTask = this.tasks.get(0);
                if (serviceTask == null) {
                    // skip empty entries
                    this.tasks.remove(0);
                    runNext(queueCallback);
                } else {
                    // The head stays in the list while it runs; TaskCompletion removes it only on
                    // success.
                    serviceTask.start(new TaskCompletion(this, queueCallback));
                }
            }
        }
    }
}
