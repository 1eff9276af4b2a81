package com.huawei.c.a;

/**
 * Stand-in for the HMS task completion source: the first {@code setResult} or {@code setException}
 * settles its task; later calls are ignored.
 */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public void setResult(T result) {
        task.settle(result, null);
    }

    public void setException(Exception exception) {
        task.settle(null, exception);
    }

    public Task<T> getTask() {
        return task;
    }
}
