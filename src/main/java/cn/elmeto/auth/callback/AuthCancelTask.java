package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;

final class AuthCancelTask implements Runnable {
    final DefaultAuthDelegate manager;

    AuthCancelTask(DefaultAuthDelegate delegate) {
        this.manager = delegate;
    }

    @Override
    public final void run() {
        AuthSdk.onAuthEnd(AuthClient.AuthResult.createTimeoutResult());
    }
}
