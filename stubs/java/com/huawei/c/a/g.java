package com.huawei.c.a;

/**
 * Stand-in for the HMS task completion source (obfuscated name kept from its callers): the first
 * {@code a(T)} or {@code a(Exception)} settles its task; later calls are ignored.
 */
public class g<T> {
    private final f<T> task = new f<>();

    public void a(T result) {
        task.settle(result, null);
    }

    public void a(Exception exception) {
        task.settle(null, exception);
    }

    public f<T> a() {
        return task;
    }
}
