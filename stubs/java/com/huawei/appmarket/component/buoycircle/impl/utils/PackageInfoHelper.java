/*
 * Asks the PackageManager; an unknown package is NOT_INSTALLED, an installed but disabled one
 * DISABLED.
 */
package com.huawei.appmarket.component.buoycircle.impl.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Stand-in for the buoy SDK's package lookups: install state and version code of a package. */
public class PackageInfoHelper {
    private final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    public int getInstallStatus(String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return info.enabled ? InstallStatus.INSTALLED : InstallStatus.DISABLED;
        } catch (PackageManager.NameNotFoundException e) {
            return InstallStatus.NOT_INSTALLED;
        }
    }

    /** 0 when the package is not installed. */
    public long getVersionCode(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static final class InstallStatus {
        public static final int NOT_INSTALLED = 0;
        public static final int INSTALLED = 1;
        public static final int DISABLED = 2;
    }
}
