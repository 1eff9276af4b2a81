package com.huawei.agconnect.core;

/**
 * ServiceRepository keys its map by this type, so two entries reporting the same type collide
 * there.
 */
public final class Service {
    private Class<?> type;

    public final Class<?> getType() {
        return type;
    }
}
