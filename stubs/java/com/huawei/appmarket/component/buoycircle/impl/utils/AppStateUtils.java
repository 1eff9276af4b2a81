/*
 * A null sessionTag means the package name; a missing context, manager or process list gives
 * false.
 */
package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Stand-in for the buoy SDK's foreground check: is the process named sessionTag in the foreground. */
public final class AppStateUtils {
    private AppStateUtils() {
    }

    public static boolean isInForeground(Context context, String sessionTag) {
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        String name = sessionTag != null ? sessionTag : context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (name.equals(process.processName)
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
