package cn.elmeto.utils.pay;

import android.app.Activity;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.callback.AuthSdk;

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
        // With a null client nothing is requested and auth ends with a failed result.
        if (client != null) {
            // The result callback reads the activity through this object, so it is given this
            // object rather than the channel.
            HuaweiGame.HuaweiGameApi.getPlayerCertificationIntent(client)
                    .setResultCallback(new CertificationIntentResultCallback(this));
        } else {
            AuthSdk.onAuthEnd(AuthClient.AuthResult.createFailedResult());
        }
    }
}
