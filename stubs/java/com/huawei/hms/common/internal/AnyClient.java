package com.huawei.hms.common.internal;

/** Stand-in for HMS's client marker handed to each {@link TaskApiCall}. */
public interface AnyClient {
}
