package com.huawei.hms.jos;

import android.app.Activity;

/** Stand-in for HMS's JOS apps client: init starts the app's AGConnect instance. */
public class JosAppsClient {
    private final Activity activity;

    JosAppsClient(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        com.huawei.agconnect.AGConnectInstance.initialize(activity);
    }
}
