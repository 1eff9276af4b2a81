package com.huawei.c.a;

/** Stand-in for the HMS task library's success listener. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
