/*
 * Runnable that BuoyCallback posts to an Activity's UI thread so that the open-view UiUpdater
 * executes on that thread.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

final class ViewOpenTask implements Runnable {
    final BuoyCallback callback;
    final UiUpdater uiUpdater;

    ViewOpenTask(BuoyCallback buoyCallback, UiUpdater uiUpdater) {
        this.callback = buoyCallback;
        this.uiUpdater = uiUpdater;
    }

    @Override
    public final void run() {
        this.uiUpdater.execute();
    }
}
