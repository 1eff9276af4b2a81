package com.huawei.agconnect;

import android.annotation.SuppressLint;
import android.content.Context;

public abstract class a_2 {
    @SuppressLint("StaticFieldLeak")
    private static a_2 a;

    /**
     * Each call replaces the stored instance, so the last context passed wins.
     */
    public static void a(Context context) {
        // Use the application context when one is available.
        Context c = context.getApplicationContext();
        if (c == null) {
            c = context;
        }
        com.huawei.agconnect.core.a.a_2 instance = new com.huawei.agconnect.core.a.a_2(c);
        a = instance;
    }
}
