package com.huawei.hms.support.hianalytics;

import android.content.Context;

import java.util.UUID;

/** Stand-in for HMS's analytics reporter: reports nothing, and hands out transaction ids. */
public final class HiAnalyticsClient {
    private HiAnalyticsClient() {
    }

    public static String reportEntry(Context context, String api, int reportParam) {
        return UUID.randomUUID().toString();
    }

    public static void reportExit(Context context, String uri, String transactionId, int statusCode,
            int errorCode, int reportParam) {
    }
}
