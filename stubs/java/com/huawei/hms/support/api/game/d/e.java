package com.huawei.hms.support.api.game.d;

import android.content.Context;

import com.huawei.hms.support.api.game.util.ReportUtil;

/** Stand-in for the games SDK's obfuscated second name of {@link ReportUtil#getReportParam}. */
public final class e {
    private e() {
    }

    public static int b(Context context) {
        return ReportUtil.getReportParam(context);
    }
}
