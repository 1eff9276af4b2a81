package com.huawei.hms.api;

/** Stand-in for HMS's connection failure result (the stand-in HMS Core always connects). */
public class ConnectionResult {
}
