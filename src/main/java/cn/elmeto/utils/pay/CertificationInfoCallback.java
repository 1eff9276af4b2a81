package cn.elmeto.utils.pay;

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
        AuthSdk.logDebug("apiClient:" + client);
        // A null client leaves onAuthStatusLoaded uncalled, unlike every path of the result
        // callback.
        if (client != null) {
            HuaweiGame.HuaweiGameApi.getPlayerCertificationInfo(client)
                    .setResultCallback(new CertificationInfoResultCallback(this));
        }
    }
}
