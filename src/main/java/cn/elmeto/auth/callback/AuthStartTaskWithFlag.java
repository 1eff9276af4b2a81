/*
 * Runnable with the same submit step as AuthStartTask: it reads the dialog's two values and
 * submits them, or does nothing when getValues returns null. The only constructor sets isReAuth to
 * false.
 */
package cn.elmeto.auth.callback;

final class AuthStartTaskWithFlag implements Runnable {
    final DefaultAuthDelegate delegate;
    final boolean isReAuth;

    AuthStartTaskWithFlag(DefaultAuthDelegate delegate) {
        this.delegate = delegate;
        this.isReAuth = false;
    }

    @Override
    public final void run() {
        String[] credentials = delegate.authDialog.getValues();
        if (credentials == null) {
            return;
        }
        DefaultAuthDelegate.submitIdCard(delegate, credentials[0], credentials[1]);
    }
}
