package cn.elmeto.utils.pay;

import android.content.Intent;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.callback.AuthSdk;

import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.game.CertificateIntentResult;

final class CertificationIntentResultCallback implements ResultCallback {
    final CertificationIntentCallback owner;

    CertificationIntentResultCallback(CertificationIntentCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object o) {
        CertificateIntentResult result = (CertificateIntentResult) o;
        // A null response or status returns without calling onAuthEnd, unlike the other failure
        // paths, so no auth-end result is produced for it.
        if (result == null || result.getStatus() == null) {
            AuthSdk.logDebug("result is null");
            return;
        }
        boolean handleFailed = false;
        int statusCode = result.getStatus().getStatusCode();
        AuthSdk.logDebug("rstCode:" + statusCode);
        if (statusCode == 7016) {
            AuthSdk.loadAuthStatus();
            AuthSdk.logDebug("startAuthentication call onAuthEnd: has authenticated");
        } else if (statusCode == 0) {
            Intent intent = result.getCertificationIntent();
            if (intent != null) {
                // Nothing is reported to AuthSdk on this path; the outcome comes back through the
                // activity's result handling for request code 6666.
                owner.activity.startActivityForResult(intent, 6666);
            } else {
                handleFailed = true;
            }
        } else {
            AuthSdk.logDebug("result:" + statusCode);
            handleFailed = true;
        }
        if (handleFailed) {
            AuthClient.AuthResult authResult = AuthClient.AuthResult.createFailedResult();
            AuthSdk.onAuthEnd(authResult);
        }
    }
}
