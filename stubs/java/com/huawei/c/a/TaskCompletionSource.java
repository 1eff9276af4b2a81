package com.huawei.c.a;

/**
 * Stand-in for the HMS task completion source: the first {@code a(T)} or {@code a(Exception)} settles its task; later calls are ignored.
 */
public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public void a(T result) {
        task.settle(result, null);
    }

    public void a(Exception exception) {
        task.settle(null, exception);
    }

    public Task<T> a() {
        return task;
    }
}
