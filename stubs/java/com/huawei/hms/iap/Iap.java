package com.huawei.hms.iap;

import android.app.Activity;

/** Stand-in for HMS IAP's entry point. */
public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
