package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the AppGallery update SDK's offered update: a package and its new version code. */
public class ApkUpgradeInfo implements Serializable {
    private final String packageName;
    private final long versionCode;

    public ApkUpgradeInfo(String packageName, long versionCode) {
        this.packageName = packageName;
        this.versionCode = versionCode;
    }

    public long getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return packageName + " " + versionCode;
    }
}
