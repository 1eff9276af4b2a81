/*
 * Static entry point that holds the manager built by init and forwards lifecycle, uid and result
 * calls to it. Every forwarder does nothing until init has produced a manager, which it does not
 * when the controller is null; getAuthState then reports 0.
 */
package cn.elmeto.auth.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.controller.AuthController;

public final class AuthSdk {
    public static AuthManager manager;

    /**
     * Must run before setUid and onResume; calling it again replaces both this field and the
     * manager singleton.
     */
    public static void init(Context context, String appId, String channel,
                           String url, int version, AuthController controller) {
        manager = AuthManager.create(context,
                new AuthConfig(appId, channel, version, url), controller);
    }

    public static void onResume(Activity activity) {
        if (manager != null) {
            manager.onResume(activity);
        }
    }

    public static void onPause() {
        if (manager != null) {
            manager.onPause();
        }
    }

    public static void setUid(String uid) {
        if (manager != null) {
            manager.setUid(uid);
            logDebug("setUid:" + uid);
        }
    }

    public static void loadAuthStatus() {
        if (manager != null) {
            manager.loadAuthStatus();
        }
    }

    public static void onAuthEnd(AuthClient.AuthResult result) {
        if (manager != null) {
            manager.onAuthEnd(result);
        }
    }

    public static void onAuthStatusLoaded(AuthClient.AuthResult result) {
        if (manager != null) {
            manager.onAuthStatusLoaded(result);
        }
    }

    public static int getAuthState() {
        if (manager != null) {
            return manager.getAuthState();
        }
        return 0;
    }

    public interface AuthListener {
    }

    public static void logDebug(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }
}
