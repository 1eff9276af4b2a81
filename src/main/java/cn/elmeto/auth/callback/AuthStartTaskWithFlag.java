package cn.elmeto.auth.callback;

final class AuthStartTaskWithFlag implements Runnable {
    final DefaultAuthDelegate manager;
    final boolean isReAuth;

    AuthStartTaskWithFlag(DefaultAuthDelegate delegate) {
        this.manager = delegate;
        this.isReAuth = false;
    }

    @Override
    public final void run() {
        String[] credentials = manager.authDialog.getValues();
        if (credentials == null) {
            return;
        }
        DefaultAuthDelegate.submitIdCard(manager, credentials[0], credentials[1]);
    }
}
