/*
 * Exit button of the go-verify dialog: it dismisses the manager's dialog and, when no listener is
 * set, exits the app through AppExitHelper.
 */
package cn.elmeto.auth.callback;

import cn.elmeto.auth.util.AppExitHelper;

final class CancelAuthRunnable implements Runnable {
    final AuthManager owner;

    CancelAuthRunnable(AuthManager manager) {
        this.owner = manager;
    }

    @Override
    public final void run() {
        if (owner.authDialog != null) {
            owner.authDialog.dismiss();
            owner.authDialog = null;
        }
        if (owner.callback != null) {
            owner.getActivity();
        } else {
            AppExitHelper.exitApp(owner.getActivity());
        }
    }
}
