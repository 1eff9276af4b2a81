/*
 * Go-verify button of the status display dialog: it starts verification without the cache check.
 */
package cn.elmeto.auth.callback;

final class StartAuthRunnable implements Runnable {
    final AuthManager owner;

    StartAuthRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        owner.tryStartAuth(false);
    }
}
