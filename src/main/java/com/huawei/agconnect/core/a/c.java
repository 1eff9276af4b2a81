package com.huawei.agconnect.core.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class c {
    private Map<Class<?>, com.huawei.agconnect.core.a_2> a=new HashMap<>();
    private Map<Class<?>, Object> b=new HashMap<>();
    /**
     * A null list leaves both maps empty instead of throwing.
     */
    c(List<com.huawei.agconnect.core.a_2> descriptors) {
        if (descriptors == null) {
            return;
        }
        // index each entry by the type it reports
        for(com.huawei.agconnect.core.a_2 descriptor:descriptors){
            // A later entry with an equal type replaces the earlier one.
            a.put(descriptor.a(),descriptor);
        }
    }
}
