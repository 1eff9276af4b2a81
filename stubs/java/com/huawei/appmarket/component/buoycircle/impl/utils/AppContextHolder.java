package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.content.Context;

/** Stand-in for the buoy SDK's holder of the application context and its strings by name. */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context get() {
        return context;
    }

    public static void set(Context value) {
        context = value;
    }

    /** The app's string resource of that name, or "" when there is none. */
    public static String getString(String resName) {
        int id = context == null ? 0 : context.getResources().getIdentifier(resName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
