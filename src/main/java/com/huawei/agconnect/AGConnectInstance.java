/*
 * Keeps one static instance, which each initialize call replaces with an implementation built on
 * the application context or the given one.
 */
package com.huawei.agconnect;

import android.annotation.SuppressLint;
import android.content.Context;

public abstract class AGConnectInstance {
    @SuppressLint("StaticFieldLeak")
    private static AGConnectInstance instance;

    public static void initialize(Context context) {
        // Use the application context when one is available.
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        instance = new com.huawei.agconnect.core.a.AGConnectInstanceImpl(appContext);
    }
}
