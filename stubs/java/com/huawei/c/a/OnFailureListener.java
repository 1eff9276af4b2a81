package com.huawei.c.a;

/** Stand-in for the HMS task library's failure listener. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
