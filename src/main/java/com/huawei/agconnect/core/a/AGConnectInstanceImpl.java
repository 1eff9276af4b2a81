package com.huawei.agconnect.core.a;

import android.content.Context;

public final class AGConnectInstanceImpl extends com.huawei.agconnect.AGConnectInstance {

    private final ServiceRepository b;

    private final Context a;

    public AGConnectInstanceImpl(Context context) {
        this.a = context;
        ServiceDiscovery serviceDiscovery = new ServiceDiscovery(context);
        // ServiceRepository tolerates a null list here and then simply holds no entries.
        this.b = new ServiceRepository(serviceDiscovery.a());
    }

}
