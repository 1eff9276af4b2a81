package com.huawei.hms.utils;

import android.content.Context;

/** Stand-in for HMS's Util: the app id is read from the app's AGConnect config. */
public final class Util {
    private Util() {
    }

    public static String getAppId(Context context) {
        return com.huawei.agconnect.a.AGConnectServicesConfig.fromContext(context).getString("client/app_id");
    }
}
