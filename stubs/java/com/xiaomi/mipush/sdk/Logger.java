package com.xiaomi.mipush.sdk;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** Stand-in for the Xiaomi push SDK's logger setting: the app's logger gets the stand-in's lines. */
public final class Logger {
    static LoggerInterface logger;

    public static void setLogger(android.content.Context context, LoggerInterface log) {
        logger = log;
    }

    static void log(String msg) {
        if (logger != null)
            logger.log(msg);
    }
}
