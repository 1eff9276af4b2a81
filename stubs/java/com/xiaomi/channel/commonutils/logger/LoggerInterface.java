package com.xiaomi.channel.commonutils.logger;

/** Stand-in for the Xiaomi push SDK's logger interface: where the SDK logs. */
public interface LoggerInterface {
    void log(String msg);

    void log(String msg, Throwable t);
}
