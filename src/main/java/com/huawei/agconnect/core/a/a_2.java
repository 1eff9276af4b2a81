package com.huawei.agconnect.core.a;

import android.content.Context;

public final class a_2 extends com.huawei.agconnect.a_2 {

    private final c b;

    private final Context a;

    public a_2(Context context) {
        this.a = context;
        b serviceDiscovery = new b(context);
        // c tolerates a null list here and then simply holds no entries.
        this.b = new c(serviceDiscovery.a());
    }

}
