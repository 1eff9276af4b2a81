package com.huawei.agconnect.core.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AGConnect's service discovery (obfuscated name kept from its caller): no AGConnect
 * service is registered in this app, so the list is empty.
 */
final class b {
    b(Context context) {
    }

    List<com.huawei.agconnect.core.a_2> a() {
        return new ArrayList<>();
    }
}
