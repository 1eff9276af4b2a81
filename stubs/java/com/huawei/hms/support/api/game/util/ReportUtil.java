package com.huawei.hms.support.api.game.util;

import android.content.Context;

/** Stand-in for the games SDK's report parameter: the SDK version that the analytics calls carry. */
public final class ReportUtil {
    private ReportUtil() {
    }

    public static int getReportParam(Context context) {
        return 50000300;
    }
}
