/*
 * Second stage of the location check: IpLocationMatchCallback creates it when the IP lookup fails
 * with a code other than 0 or 1. It reaches the AuthManager through that parent to reuse its
 * status, config key and context.
 */
package cn.elmeto.auth.callback;

import android.text.TextUtils;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.client.RequestHelper.RequestCallback;

/**
 * Phone location fallback. Success sets state to 1 in memory and in the saved config, and failure
 * changes nothing.
 */
final class PhoneLocationMatchCallback implements RequestCallback {
    final IpLocationMatchCallback parentCallback;

    PhoneLocationMatchCallback(IpLocationMatchCallback parent) {
        this.parentCallback = parent;
    }

    @Override
    public final void onSuccess(Object data) {
        AuthManager manager = parentCallback.owner;
        manager.authStatus.state = 1;
        String key = manager.configKey;
        String value = AuthClient.toConfigString(manager.authStatus);
        // An empty serialised status is not written, so the stored config keeps its earlier value
        // while memory already has state 1.
        if (!TextUtils.isEmpty(value)) {
            AuthUtils.saveStringPref(manager.context, key, value);
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
    }
}
