package com.huawei.agconnect.core;

import java.util.List;

public interface ServiceRegistrar {
    /**
     * Each returned Service reports a type through its own getType().
     */
    List<Service> getServices();
}
