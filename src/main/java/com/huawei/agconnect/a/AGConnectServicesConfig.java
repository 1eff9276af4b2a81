package com.huawei.agconnect.a;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class AGConnectServicesConfig {
    private static final Object b = new Object();
    // One instance per package name.
    private static final Map<String, AGConnectServicesConfig> a = new HashMap<>();

    public static AGConnectServicesConfig a(Context context) {
        Context c = context.getApplicationContext();
        if (c == null) {
            c = context;
        }
        // The lock makes lookup and insert one step, so concurrent callers for a package share one
        // instance.
        synchronized (b) {
            AGConnectServicesConfig instance = a.get(c.getPackageName());
            if (instance == null) {
                // The package name is read from the application context when there is one.
                instance = new com.huawei.agconnect.a.a.AGConnectServicesConfigImpl(c);
                a.put(c.getPackageName(), instance);
            }
            return instance;
        }
    }

    public abstract void a(InputStream inputStream);

    public abstract String a(String name);

}
