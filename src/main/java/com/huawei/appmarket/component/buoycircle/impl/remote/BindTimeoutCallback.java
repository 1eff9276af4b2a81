/*
 * Handles the delayed message 2 that BuoyServiceApiClient posts on the main looper after an
 * accepted bindService call, and gives up on a bind that has not connected in time.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class BindTimeoutCallback implements Handler.Callback {
    final BuoyServiceApiClient client;

    BindTimeoutCallback(BuoyServiceApiClient buoyServiceApiClient) {
        this.client = buoyServiceApiClient;
    }

    @Override
    public final boolean handleMessage(Message message) {
        // Returning false lets the Handler use its own handling for any other message.
        if (message == null || message.what != 2) {
            return false;
        }
        // unbind() resets the state, so remember whether binding was still pending
        boolean wasBinding = this.client.bindState == 1;
        this.client.unbind();
        Log.e("BuoyServiceApiClient", "In connect buoy service, bind service time out");
        // Only a bind still pending at timeout is reported: with transferOnFail set it retries
        // once through the transfer activity, otherwise every waiting init callback gets code 10.
        if (wasBinding) {
            this.client.bindState = 0;
            if (this.client.transferOnFail) {
                this.client.retryViaTransferActivity();
            } else {
                this.client.notifyInitCallbacks(10);
            }
        }
        return true;
    }
}
