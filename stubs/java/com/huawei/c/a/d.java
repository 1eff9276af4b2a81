package com.huawei.c.a;

/** Stand-in for the HMS task library's failure listener (obfuscated name kept from its callers). */
public interface d {
    void onFailure(Exception e);
}
