package com.huawei.agconnect.a.a;

/**
 * g returns null when a key has no entry.
 */
public interface c {
    String a(String key);
}
