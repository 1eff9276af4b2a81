/*
 * Built-in controller that collects a name and ID number in an IdInputDialog, shows a progress
 * dialog while AuthClient verifies them, and loads stored ID data for status checks.
 * AuthManager.create calls setCmdHelper before anything else, so cmdHelper is set by the time
 * startAuthentication or loadAuthStatus runs. Requests pass this delegate to ResultForwarder and
 * AuthResultHandler instances. Its fixed answers make it cancelable and able to re-auth, but never
 * auto-starting and never ignoring verification, and AuthManager.notifyStatus skips age binding
 * for it.
 */
package cn.elmeto.auth.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.controller.AuthController;
import cn.elmeto.auth.widget.IdInputDialog;
import cn.elmeto.auth.widget.MessageDialog;

public final class DefaultAuthDelegate implements AuthController {
    AuthClient cmdHelper;
    IdInputDialog authDialog;
    private MessageDialog dialog;
    ProgressDialog waitDialog;

    public DefaultAuthDelegate() {
        dialog = null;
        waitDialog = null;
    }

    @Override
    public final void setCmdHelper(AuthClient cmdHelper) {
        this.cmdHelper = cmdHelper;
    }

    /**
     * Replaces any open ID dialog. When cancelling is allowed the dialog offers confirm
     * (AuthStartTaskWithFlag) and cancel (AuthCancelTask); otherwise it offers only confirm
     * (AuthStartTask).
     */
    @Override
    public final void startAuthentication(Activity activity) {
        if (isCancelable()) {
            dismissAuthDialog();
            if (activity != null && !activity.isFinishing()) {
                authDialog = new IdInputDialog(activity);
                authDialog.showWithConfirmAndCancel(
                        new AuthStartTaskWithFlag(this),
                        new AuthCancelTask(this));
            }
        } else {
            dismissAuthDialog();
            if (activity != null && !activity.isFinishing()) {
                authDialog = new IdInputDialog(activity);
                authDialog.showWithConfirm(new AuthStartTask(this));
            }
        }
    }

    @Override
    public final void loadAuthStatus(Activity activity) {
        // The activity is not used; the request is asynchronous and is handed to a ResultForwarder
        // built on this delegate.
        cmdHelper.getIdCard(new ResultForwarder(this));
    }

    final void dismissAuthDialog() {
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }
    }

    /**
     * Acts only while the manager has a live activity; otherwise the progress dialog is kept.
     */
    void dismissWaitDialog() {
        if (AuthManager.getInstance().getActivity() != null && waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    /**
     * Any earlier progress dialog is closed first, and the new one cannot be cancelled. The
     * verification request is sent even when no activity is available.
     */
    void submitAuth(String name, String idNumber) {
        Activity activity = AuthManager.getInstance().getActivity();
        if (activity != null) {
            if (waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }
            if (!activity.isFinishing()) {
                waitDialog = ProgressDialog.show(activity, null, "认证中……", true, false);
            }
        }
        cmdHelper.verifyIdentity(name, idNumber, new AuthResultHandler(this));
    }

    static void submitIdCard(DefaultAuthDelegate delegate, String name, String idNumber) {
        delegate.submitAuth(name, idNumber);
    }

    static void dismissWaitDialog(DefaultAuthDelegate delegate) {
        delegate.dismissWaitDialog();
    }

    @Override
    public final boolean canReAuth() {
        return true;
    }

    @Override
    public final boolean isAutoStartAuth() {
        return false;
    }

    @Override
    public final boolean isCancelable() {
        return true;
    }

    @Override
    public final boolean isIgnoreZrAuth() {
        return false;
    }
}
