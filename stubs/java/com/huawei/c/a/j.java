package com.huawei.c.a;

import java.util.concurrent.Callable;

/** Stand-in for the HMS tasks helper (obfuscated name kept from its callers). */
public final class j {
    private j() {
    }

    /** Runs the callable on the calling thread and returns its settled task. */
    public static <T> f<T> a(Callable<T> callable) {
        g<T> source = new g<>();
        try {
            source.a(callable.call());
        } catch (Exception e) {
            source.a(e);
        }
        return source.a();
    }
}
