package cn.elmeto.utils.pay;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;

/**
 * Reports a failed connection as a null client, so every ClientCallback has to handle null.
 */
final class ConnectionFailedAdapter implements HuaweiApiClient.OnConnectionFailedListener {
    final HuaweiApiManager owner;
    final HuaweiApiManager.ClientCallback callback;

    ConnectionFailedAdapter(HuaweiApiManager owner, HuaweiApiManager.ClientCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        callback.onClientReady(null);
    }
}
