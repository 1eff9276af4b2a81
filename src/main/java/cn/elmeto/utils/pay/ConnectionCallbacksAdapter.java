package cn.elmeto.utils.pay;

import com.huawei.hms.api.HuaweiApiClient;

final class ConnectionCallbacksAdapter implements HuaweiApiClient.ConnectionCallbacks {
    final HuaweiApiManager owner;
    final HuaweiApiManager.ClientCallback callback;

    ConnectionCallbacksAdapter(HuaweiApiManager owner, HuaweiApiManager.ClientCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onConnected() {
        // Reads owner.apiClient at call time, so a later connect that replaced the client would
        // hand over the newer one.
        callback.onClientReady(owner.apiClient);
    }

    @Override
    public final void onConnectionSuspended(int reason) {
        callback.onClientReady(null);
    }
}
