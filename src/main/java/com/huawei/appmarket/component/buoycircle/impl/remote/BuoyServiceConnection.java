/*
 * ServiceConnection that bindService passes to the system. On connect it reports the bind
 * duration, cancels the timeout, converts the binder and settles bindState and the waiting init
 * callbacks. On disconnect it clears the interface and state, then runs BuoyManager's disconnect
 * handler if one is set.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.huawei.appmarket.component.buoycircle.impl.analytics.BuoyStatistics;
import com.huawei.appmarket.component.buoycircle.impl.common.BuoyConfig;
import com.huawei.gamebox.plugin.gameservice.service.IGameBuoyService;

final class BuoyServiceConnection implements ServiceConnection {
    final BuoyServiceApiClient client;

    BuoyServiceConnection(BuoyServiceApiClient buoyServiceApiClient) {
        this.client = buoyServiceApiClient;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        Log.i("BuoyServiceApiClient", "onServiceDisconnected()...");
        // With the interface cleared and state back at 0, sendRequest fails with 2 and the next
        // init binds again.
        this.client.remoteService = null;
        this.client.bindState = 0;
        UiUpdater disconnectHandler = BuoyManager.getInstance().getDisconnectHandler();
        if (disconnectHandler != null) {
            disconnectHandler.execute();
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.i("BuoyServiceApiClient", "onServiceConnected()...");
        // The duration is measured from bindStartTime, which each bindService call resets, so a
        // retried bind counts only its last attempt.
        BuoyStatistics.getInstance().reportBindDuration((Context) this.client.contextRef.get(), BuoyConfig.getInstance().getAppId(), System.currentTimeMillis() - this.client.bindStartTime);
        // Cancelled before the conversion so the timeout cannot fire for a bind that has already
        // answered.
        this.client.cancelBindTimeout();
        this.client.remoteService = IGameBuoyService.Stub.asInterface(iBinder);
        // A null interface fails init with code 2 and unbinds, so the next init binds again.
        if (this.client.remoteService == null) {
            Log.e("BuoyServiceApiClient", "create the remoteService failed");
            this.client.unbind();
            this.client.notifyInitCallbacks(2);
            return;
        }
        // State 2 is set before the callbacks run, so code inside them sees a bound client.
        this.client.bindState = 2;
        this.client.notifyInitCallbacks(0);
    }
}
