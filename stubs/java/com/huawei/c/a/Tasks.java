package com.huawei.c.a;

import java.util.concurrent.Callable;

/** Stand-in for the HMS tasks helper. */
public final class Tasks {
    private Tasks() {
    }

    /** Runs the callable on the calling thread and returns its settled task. */
    public static <T> Task<T> call(Callable<T> callable) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        try {
            source.setResult(callable.call());
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
