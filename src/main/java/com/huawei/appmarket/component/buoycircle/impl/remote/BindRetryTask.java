/*
 * Timer task that, when it fires on the Timer's thread, calls the client's bindService once to
 * retry binding.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import java.util.TimerTask;

final class BindRetryTask extends TimerTask {
    final BuoyServiceApiClient client;

    BindRetryTask(BuoyServiceApiClient buoyServiceApiClient) {
        this.client = buoyServiceApiClient;
    }

    @Override
    public final void run() {
        this.client.bindService();
    }
}
