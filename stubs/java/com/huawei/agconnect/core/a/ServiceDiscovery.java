package com.huawei.agconnect.core.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AGConnect's service discovery: no AGConnect service is registered in this app, so
 * the list is empty.
 */
final class ServiceDiscovery {
    ServiceDiscovery(Context context) {
    }

    List<com.huawei.agconnect.core.Service> getServices() {
        return new ArrayList<>();
    }
}
