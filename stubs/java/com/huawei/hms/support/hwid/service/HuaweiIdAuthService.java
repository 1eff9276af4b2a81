package com.huawei.hms.support.hwid.service;

import android.content.Intent;

/** Stand-in for HMS's sign-in service: the intent of the HMS Core sign-in screen. */
public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
