package com.huawei.c.a;

/** Stand-in for the HMS task library's success listener (obfuscated name kept from its callers). */
public interface e<T> {
    void onSuccess(T result);
}
