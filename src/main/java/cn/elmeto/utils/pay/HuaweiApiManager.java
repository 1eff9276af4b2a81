package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

public final class HuaweiApiManager {
    private static final HuaweiApiManager INSTANCE = new HuaweiApiManager();

    /**
     * Package-visible so ConnectionCallbacksAdapter can read it; replaced on every connect that
     * finds no connected client.
     */
    HuaweiApiClient apiClient;

    public interface ClientCallback {
        void onClientReady(HuaweiApiClient client);
    }

    public static HuaweiApiManager getInstance() {
        return INSTANCE;
    }

    public final void connect(Activity ctx, ClientCallback cb) {
        // A null activity returns without calling cb, so that caller gets no answer at all.
        if (ctx == null) {
            return;
        }
        if (apiClient != null && apiClient.isConnected()) {
            cb.onClientReady(apiClient);
            return;
        }
        ConnectionCallbacksAdapter connectionCallbacks = new ConnectionCallbacksAdapter(this, cb);
        ConnectionFailedAdapter failedCallback = new ConnectionFailedAdapter(this, cb);
        apiClient = new HuaweiApiClient.Builder(ctx)
                .addApi(HuaweiGame.GAME_API)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(failedCallback).build();
        apiClient.connect(ctx);
    }
}
