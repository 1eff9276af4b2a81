package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

final class CertificationIntentCallback implements HuaweiApiManager.ClientCallback {
    final HwPayChannel channel;
    final Activity activity;

    CertificationIntentCallback(HwPayChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onClientReady(HuaweiApiClient client) {
        // With a null client nothing is requested and onAuthEnd is never called, so the auth flow
        // gets no end signal.
        if (client != null) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(client)
                    .setResultCallback(new CertificationIntentResultCallback(this));
        }
    }
}
