package com.huawei.hms.api;

import android.app.Application;

/** Stand-in for HMS's utility: keeps the application that HMS works for. */
public final class HuaweiMobileServicesUtil {
    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
