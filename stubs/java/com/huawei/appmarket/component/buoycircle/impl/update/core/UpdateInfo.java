/*
 * Holds an install or update request; confirm starts true, and setUpdateTypes copies the given
 * list.
 */
package com.huawei.appmarket.component.buoycircle.impl.update.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the buoy SDK's update request: which app to install or update, and how. */
public class UpdateInfo implements Serializable {
    private boolean appUpgrade;
    private boolean confirm = true;
    private String packageName;
    private String appId;
    private String appName;
    private String sdkVersionCode;
    private ArrayList<Integer> updateTypes = new ArrayList<>();

    public void markAppUpgrade() {
        appUpgrade = true;
    }

    public void disableConfirm() {
        confirm = false;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public List<Integer> getUpdateTypes() {
        return updateTypes;
    }

    public void setUpdateTypes(List<Integer> updateTypes) {
        this.updateTypes = new ArrayList<>(updateTypes);
    }
}
