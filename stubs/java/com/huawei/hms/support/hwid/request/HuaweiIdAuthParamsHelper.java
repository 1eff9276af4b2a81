package com.huawei.hms.support.hwid.request;

/** Stand-in for HMS's sign-in parameter builder: no option is added, so it gives its base back. */
public class HuaweiIdAuthParamsHelper {
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        this.params = params;
    }

    public HuaweiIdAuthParams createParams() {
        return params;
    }
}
