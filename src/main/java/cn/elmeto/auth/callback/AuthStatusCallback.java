/*
 * Receives the server config requested in AuthManager.create, installs it as the manager's
 * authStatus and caches its string form under configKey for the next launch. When the new config
 * is not enabled but carries keywords, it hands them to LocationQuery and starts an IP location
 * query handled by IpLocationMatchCallback.
 */
package cn.elmeto.auth.callback;

import android.text.TextUtils;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.auth.util.LocationQuery;
import cn.elmeto.client.RequestHelper.RequestCallback;

final class AuthStatusCallback implements RequestCallback {
    final AuthManager owner;

    AuthStatusCallback(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onSuccess(Object data) {
        AuthStatus config = AuthClient.parseConfig(data);
        if (config != null) {
            owner.authStatus = config;
            String cachedConfig = owner.configKey;
            String configString = AuthClient.toConfigString(owner.authStatus);
            if (!TextUtils.isEmpty(configString)) {
                AuthUtils.saveStringPref(owner.context, cachedConfig, configString);
            }
            if (config.isEnabled() || config.keywords == null || config.keywords.length <= 0) {
                return;
            }
            LocationQuery.setKeywords(config.keywords);
            LocationQuery.queryIpLocation(owner.context, new IpLocationMatchCallback(owner));
        }
    }

    /**
     * On failure the cached or default config chosen in create stays in effect.
     */
    @Override
    public final void onError(int error, String message) {
    }
}
