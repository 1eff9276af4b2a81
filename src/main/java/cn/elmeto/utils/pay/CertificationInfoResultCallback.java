package cn.elmeto.utils.pay;

import cn.elmeto.auth.api.AuthClient.AuthResult;
import cn.elmeto.auth.callback.AuthSdk;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.PlayerCertificationInfo;

final class CertificationInfoResultCallback implements ResultCallback {
    final CertificationInfoCallback owner;

    CertificationInfoResultCallback(CertificationInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object o) {
        // Stays null on any path that builds no result, which is what routes those paths to the
        // failed result below.
        AuthResult authResult = null;
        PlayerCertificationInfo certificationInfo = (PlayerCertificationInfo) o;
        AuthSdk.logDebug("call back result:" + certificationInfo);
        if (certificationInfo != null && certificationInfo.getStatus() != null) {
            int statusCode = certificationInfo.getStatus().getStatusCode();
            if (statusCode == 0) {
                // Three flag values are recognised: -1 gives status 0 with no age, 0 gives status
                // 12 with age 16, and 1 gives status 11 with age 18. Any other value gives status
                // -3 but still counts as a built result, so it is not replaced by the failed
                // result.
                int result = certificationInfo.hasAdault();
                AuthSdk.logDebug("load auth status, result is: " + result);
                authResult = new AuthResult();
                if (result == -1) {
                    authResult.status = 0;
                } else if (result == 0) {
                    authResult.status = 12;
                    authResult.checked = 1;
                    authResult.age = 16;
                } else if (result == 1) {
                    authResult.status = 11;
                    authResult.checked = 1;
                    authResult.age = 18;
                } else {
                    authResult.status = -3;
                    AuthSdk.logDebug("load auth status, unknown result is: " + result);
                }
            } else if (statusCode == 7006) {
                authResult = new AuthResult();
                authResult.status = 11;
                authResult.checked = 1;
                authResult.age = 18;
                AuthSdk.logDebug("result:" + statusCode);
            } else {
                AuthSdk.logDebug("result:" + statusCode);
            }
        } else {
            AuthSdk.logDebug("result is null");
        }
        if (authResult == null) {
            authResult = AuthResult.createFailedResult();
            AuthSdk.logDebug("set failed status");
        }
        AuthSdk.onAuthStatusLoaded(authResult);
    }
}
