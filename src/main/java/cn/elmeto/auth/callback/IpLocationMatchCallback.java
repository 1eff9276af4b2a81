/*
 * Handles the IP location lookup started by AuthStatusCallback. On success it sets the manager's
 * config state to 1 and rewrites the cached config string, so the change survives restarts. Error
 * codes 0 and 1 end the lookup, and any other code falls back to a phone location query handled by
 * PhoneLocationMatchCallback.
 */
package cn.elmeto.auth.callback;

import android.text.TextUtils;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.auth.util.LocationQuery;
import cn.elmeto.client.RequestHelper.RequestCallback;

final class IpLocationMatchCallback implements RequestCallback {
    final AuthManager owner;

    IpLocationMatchCallback(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object data) {
        owner.authStatus.state = 1;
        String key = owner.configKey;
        String value = AuthClient.toConfigString(owner.authStatus);
        if (!TextUtils.isEmpty(value)) {
            AuthUtils.saveStringPref(owner.context, key, value);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        if (errorCode == 0) {
            return;
        }
        if (errorCode == 1) {
            return;
        }
        LocationQuery.queryPhoneLocation(owner.context,
                new PhoneLocationMatchCallback(this));
    }
}
