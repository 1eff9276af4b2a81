/*
 * Handles the reply to an identity submission. Both outcomes first dismiss the wait dialog and
 * then report an AuthResult to AuthSdk.onAuthEnd before any toast. On success, the parsed status
 * picks the toast and whether the auth dialog closes. On error, the server message is shown and a
 * result with status -3 is reported.
 */
package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.client.RequestHelper;

final class AuthResultHandler implements RequestHelper.RequestCallback {
    final DefaultAuthDelegate delegate;

    AuthResultHandler(DefaultAuthDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object result) {
        DefaultAuthDelegate.dismissWaitDialog(this.delegate);
        AuthClient.AuthResult parsed = AuthClient.parseResult(result);
        // onAuthEnd runs before the switch, so listeners hear every outcome, including invalid
        // input.
        AuthSdk.onAuthEnd(parsed);
        // Status 0 keeps the auth dialog open with an invalid-input toast so the user can retry. 1
        // and 2 are the unchecked results and 11 and 12 their checked forms. Any other value, such
        // as 3 or 13, shows nothing and leaves the dialog open.
        switch (parsed.status) {
            case 0:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "非法的姓名或身份证号!");
                return;
            case 1:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "已成年（待审核）");
                this.delegate.dismissAuthDialog();
                return;
            case 2:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "未成年（待审核）");
                this.delegate.dismissAuthDialog();
                return;
            default:
                // checked results carry status + 10
                switch (parsed.status) {
                    case 11:
                        AuthUtils.showToast(AuthManager.getInstance().getActivity(), "认证成功");
                        this.delegate.dismissAuthDialog();
                        return;
                    case 12:
                        AuthUtils.showToast(AuthManager.getInstance().getActivity(), "未成年");
                        this.delegate.dismissAuthDialog();
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        DefaultAuthDelegate.dismissWaitDialog(this.delegate);
        AuthUtils.showToast(AuthManager.getInstance().getActivity(), errorMessage);
        AuthSdk.onAuthEnd(AuthClient.AuthResult.createFailedResult());
    }
}
