/*
 * Indexes service descriptors by the type each reports; the second type-to-object map starts
 * empty.
 */
package com.huawei.agconnect.core.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServiceRepository {
    private Map<Class<?>, com.huawei.agconnect.core.Service> services=new HashMap<>();
    private Map<Class<?>, Object> instances=new HashMap<>();
    ServiceRepository(List<com.huawei.agconnect.core.Service> descriptors) {
        // A null list leaves the index empty.
        if (descriptors == null) {
            return;
        }
        // index each entry by the type it reports
        for(com.huawei.agconnect.core.Service descriptor:descriptors){
            // A later descriptor reporting the same type replaces the earlier one.
            services.put(descriptor.getType(),descriptor);
        }
    }
}
