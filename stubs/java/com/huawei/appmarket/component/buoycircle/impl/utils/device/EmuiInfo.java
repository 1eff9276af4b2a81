package com.huawei.appmarket.component.buoycircle.impl.utils.device;

import com.huawei.appmarket.component.buoycircle.impl.utils.EmuiUtil;

/** Stand-in for the buoy SDK's second name of the EMUI API level. */
public final class EmuiInfo {
    public static int apiLevel = EmuiUtil.EmuiVersion.apiLevel;

    private EmuiInfo() {
    }
}
