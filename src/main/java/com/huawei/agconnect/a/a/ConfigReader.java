package com.huawei.agconnect.a.a;

/**
 * ResourcesReader returns null when a key has no entry.
 */
public interface ConfigReader {
    String getString(String key);
}
