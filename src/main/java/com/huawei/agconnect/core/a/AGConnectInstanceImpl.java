package com.huawei.agconnect.core.a;

import android.content.Context;

public final class AGConnectInstanceImpl extends com.huawei.agconnect.AGConnectInstance {

    private final ServiceRepository serviceRepository;

    private final Context context;

    public AGConnectInstanceImpl(Context context) {
        this.context = context;
        ServiceDiscovery serviceDiscovery = new ServiceDiscovery(context);
        // ServiceRepository tolerates a null list here and then simply holds no entries.
        this.serviceRepository = new ServiceRepository(serviceDiscovery.getServices());
    }

}
