/*
 * Runnable that, when run, ends the auth flow by passing a result with status -2 from
 * createTimeoutResult to AuthSdk.onAuthEnd.
 */
package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;

final class AuthCancelTask implements Runnable {
    final DefaultAuthDelegate delegate;

    AuthCancelTask(DefaultAuthDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        AuthSdk.onAuthEnd(AuthClient.AuthResult.createTimeoutResult());
    }
}
