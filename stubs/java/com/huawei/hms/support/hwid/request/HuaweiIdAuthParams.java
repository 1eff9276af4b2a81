package com.huawei.hms.support.hwid.request;

/** Stand-in for HMS's sign-in parameters; the game default is the only set the app asks for. */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams();
}
