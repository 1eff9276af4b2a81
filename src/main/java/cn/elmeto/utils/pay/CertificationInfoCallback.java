package cn.elmeto.utils.pay;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.callback.AuthSdk;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.game.HuaweiGame;

final class CertificationInfoCallback implements HuaweiApiManager.ClientCallback {
    final HwPayChannel channel;

    CertificationInfoCallback(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onClientReady(HuaweiApiClient client) {
        // Logged before the null check, so a failed or suspended connection shows up as
        // "apiClient:null".
        AuthSdk.logDebug("apiClient:" + client);
        // A null client loads the failed result, like the result callback's failures.
        if (client != null) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client)
                    .setResultCallback(new CertificationInfoResultCallback(this));
        } else {
            AuthSdk.onAuthStatusLoaded(AuthClient.AuthResult.createFailedResult());
        }
    }
}
