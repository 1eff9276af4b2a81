/*
 * One instance; each duration becomes one log line.
 */
package com.huawei.appmarket.component.buoycircle.impl.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the buoy SDK's analytics: logs instead of reporting. */
public final class BuoyStatistics {
    private static final BuoyStatistics INSTANCE = new BuoyStatistics();

    public static BuoyStatistics getInstance() {
        return INSTANCE;
    }

    public void reportBindDuration(Context context, String appId, long durationMs) {
        Log.i("BuoyStatistics", "bind took " + durationMs + " ms, appId " + appId);
    }
}
