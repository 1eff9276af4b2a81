package com.huawei.agconnect.core;

import java.util.List;

public interface b {
    /**
     * Each returned a_2 reports a type through its own a().
     */
    List<a_2> a();
}
