package com.huawei.agconnect.core;

/**
 * c keys its map by this type, so two entries reporting the same type collide there.
 */
public final class a_2 {
    private Class<?> a;

    public final Class<?> a() {
        return a;
    }
}
