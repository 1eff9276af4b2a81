package com.huawei.appmarket.component.buoycircle.impl.utils;

/** Stand-in for the buoy SDK's EMUI version: the host here is not an EMUI ROM, so level 0. */
public final class EmuiUtil {
    private EmuiUtil() {
    }

    public static final class EmuiVersion {
        public static int apiLevel = 0;
    }
}
