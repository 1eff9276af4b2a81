package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HMS's API client. The stand-in HMS Core is always present, so connecting succeeds
 * at once and reports onConnected.
 */
public class HuaweiApiClient {
    private final List<String> apis;
    private final ConnectionCallbacks connectionCallbacks;
    private boolean connected;

    HuaweiApiClient(Builder builder) {
        this.apis = builder.apis;
        this.connectionCallbacks = builder.connectionCallbacks;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasApi(String api) {
        return apis.contains(api);
    }

    /**
     * Connects at once and calls onConnected on the calling thread, unlike HMS, where connect
     * binds to HMS Core and later reports onConnected or onConnectionFailed.
     */
    public void connect(Activity activity) {
        connected = true;
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected();
        }
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int reason);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<String> apis = new ArrayList<>();
        private ConnectionCallbacks connectionCallbacks;

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.connectionCallbacks = callbacks;
            return this;
        }

        /** Never called here: the stand-in HMS Core does not fail to connect. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public HuaweiApiClient build() {
            return new HuaweiApiClient(this);
        }
    }
}
