package com.xiaomi.channel.commonutils.logger;

/** Stand-in for the Xiaomi push SDK's logger interface (obfuscated name): where the SDK logs. */
public interface c {
    void log(String msg);

    void log(String msg, Throwable t);
}
