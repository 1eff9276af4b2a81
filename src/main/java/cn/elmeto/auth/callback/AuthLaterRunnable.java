/*
 * Runs when the user postpones verification in the first-auth dialog, ending the flow on the
 * owning manager with a timeout result.
 */
package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;

final class AuthLaterRunnable implements Runnable {
    final AuthManager owner;

    AuthLaterRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        owner.onAuthEnd(AuthClient.AuthResult.createTimeoutResult());
    }
}
