/*
 * Go-verify button of the first-auth dialog: it calls startAuth directly, bypassing the activity
 * and in-progress checks in tryStartAuth.
 */
package cn.elmeto.auth.callback;

final class StartAuthenticationRunnable implements Runnable {
    final AuthManager owner;

    StartAuthenticationRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        owner.startAuth();
    }
}
