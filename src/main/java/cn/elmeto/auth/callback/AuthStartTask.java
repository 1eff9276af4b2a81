package cn.elmeto.auth.callback;

final class AuthStartTask implements Runnable {
    final DefaultAuthDelegate manager;

    AuthStartTask(DefaultAuthDelegate delegate) {
        this.manager = delegate;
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
