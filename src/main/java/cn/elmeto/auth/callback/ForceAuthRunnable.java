/*
 * Re-auth button of the blocking dialog: it sets skipCacheSave so that a cancel result keeps the
 * saved status, then starts verification.
 */
package cn.elmeto.auth.callback;

final class ForceAuthRunnable implements Runnable {
    final AuthManager owner;

    ForceAuthRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        owner.skipCacheSave = true;
        owner.tryStartAuth(false);
    }
}
