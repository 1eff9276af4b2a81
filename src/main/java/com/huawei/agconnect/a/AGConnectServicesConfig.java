/*
 * Hands out one config object per package name, created lazily and cached in a static map;
 * subclasses supply overlayWith and getString.
 */
package com.huawei.agconnect.a;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class AGConnectServicesConfig {
    private static final Object LOCK = new Object();
    // One instance per package name.
    private static final Map<String, AGConnectServicesConfig> INSTANCES = new HashMap<>();

    public static AGConnectServicesConfig fromContext(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        // The lock makes lookup and insert one step, so concurrent first calls for a package share
        // one instance.
        synchronized (LOCK) {
            AGConnectServicesConfig instance = INSTANCES.get(appContext.getPackageName());
            if (instance == null) {
                instance = new com.huawei.agconnect.a.a.AGConnectServicesConfigImpl(appContext);
                INSTANCES.put(appContext.getPackageName(), instance);
            }
            return instance;
        }
    }

    public abstract void overlayWith(InputStream inputStream);

    public abstract String getString(String name);

}
