package com.huawei.hms.support.log;

import android.util.Log;

/** Stand-in for HMS's logger: writes to android.util.Log. */
public final class HMSLog {
    private HMSLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
