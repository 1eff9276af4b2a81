package com.huawei.appmarket.component.buoycircle.impl.common;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.impl.utils.AppContextHolder;
import com.huawei.hms.utils.Util;

/** Stand-in for the buoy SDK's settings: the app id, whether installing AppGallery failed, the orientation. */
public final class BuoyConfig {
    private static final BuoyConfig INSTANCE = new BuoyConfig();
    private volatile boolean installFailed;
    private volatile int orientation;

    public static BuoyConfig getInstance() {
        return INSTANCE;
    }

    /** The app id from the AGConnect config, or null before any screen set the context. */
    public String getAppId() {
        Context context = AppContextHolder.get();
        return context == null ? null : Util.getAppId(context);
    }

    public boolean isInstallFailed() {
        return installFailed;
    }

    public void setInstallFailed(boolean installFailed) {
        this.installFailed = installFailed;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(Context context, int orientation) {
        this.orientation = orientation;
    }
}
