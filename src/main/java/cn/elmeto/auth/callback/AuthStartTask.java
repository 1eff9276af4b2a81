/*
 * Runnable that reads the two values from the delegate's auth dialog and passes them to
 * submitIdCard. If getValues returns null, it stops without sending a request.
 */
package cn.elmeto.auth.callback;

final class AuthStartTask implements Runnable {
    final DefaultAuthDelegate delegate;

    AuthStartTask(DefaultAuthDelegate delegate) {
        this.delegate = delegate;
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
