package com.huawei.hms.utils;

/** Stand-in for HMS's argument checker. */
public final class Checker {
    private Checker() {
    }

    public static <T> T checkNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("must not be null");
        }
        return value;
    }
}
