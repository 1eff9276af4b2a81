package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.data.model.sign.SignAppInfo;

/**
 * Deferred action that calls showSignResult with the app's package, name, odd_version and
 * even_version.
 */
final class LaunchAppRunnable implements Runnable {
    final SignFragment fragment;
    final SignAppInfo info;

    LaunchAppRunnable(SignFragment fragment, SignAppInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final void run() {
        SignFragment.showSignResult(fragment, info.packageName, info.name, info.odd_version, info.even_version);
    }
}
