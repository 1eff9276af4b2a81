package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.data.model.sign.SignAppInfo;

/**
 * Deferred action that claims the sign reward of the app given by info.app from the sign screen.
 */
final class SignAppInfoRunnable implements Runnable {
    final SignFragment fragment;
    final SignAppInfo info;

    SignAppInfoRunnable(SignFragment fragment, SignAppInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        SignFragment.signApp(fragment, info.app);
    }
}
