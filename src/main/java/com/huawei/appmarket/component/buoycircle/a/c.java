/*
 * Declares a string lookup by key paired with a key-value setter.
 */
package com.huawei.appmarket.component.buoycircle.a;

public interface c {
    String a(String key);

    void a(String key, String value);
}
