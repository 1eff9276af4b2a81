/*
 * Go-verify button of the blocking dialog: it starts verification directly, skipping the cache
 * check in tryStartAuth.
 */
package cn.elmeto.auth.callback;

final class DirectAuthRunnable implements Runnable {
    final AuthManager owner;

    DirectAuthRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        owner.tryStartAuth(false);
    }
}
