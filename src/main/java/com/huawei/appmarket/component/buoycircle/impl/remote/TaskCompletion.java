/*
 * Links one running task back to its TaskQueue: success removes the head task, saves its code and
 * message, and starts the next task.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

final class TaskCompletion implements TaskCallback {
    final TaskQueue.QueueCallback callback;
    final TaskQueue queue;

    TaskCompletion(TaskQueue taskQueue, TaskQueue.QueueCallback queueCallback) {
        this.queue = taskQueue;
        this.callback = queueCallback;
    }

    @Override
    public final void onSuccess(int code, String message) {
        synchronized (this.queue.tasks) {
            if (this.queue.tasks.size() > 0) {
                this.queue.tasks.remove(0);
            }
            this.queue.lastMessage = message;
            this.queue.lastCode = code;
            this.queue.runNext(this.callback);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        // A failure ends the whole run at once with the failing code; the failed task stays at the
        // head, and later tasks do not start.
        this.callback.onComplete(code, message);
    }
}
