/*
 * Action run on view-open or disconnect events, supplied through BuoyManager.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

public interface UiUpdater {
    void execute();
}
