/*
 * Contract for whatever drives the auth flow: flag queries that shape the flow, an injection point
 * for the AuthClient, and entry points that load the status or start verification for an activity.
 */
package cn.elmeto.auth.controller;

import android.app.Activity;

import cn.elmeto.auth.api.AuthClient;

public interface AuthController {
    boolean canReAuth();
    boolean isAutoStartAuth();
    boolean isCancelable();
    boolean isIgnoreZrAuth();
    void loadAuthStatus(Activity activity);
    void setCmdHelper(AuthClient cmdHelper);
    void startAuthentication(Activity activity);
}
