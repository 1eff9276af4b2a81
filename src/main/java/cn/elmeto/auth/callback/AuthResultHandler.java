package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.util.AuthUtils;
import cn.elmeto.client.RequestHelper;

final class AuthResultHandler implements RequestHelper.RequestCallback {
    final DefaultAuthDelegate manager;

    AuthResultHandler(DefaultAuthDelegate delegate) {
        this.manager = delegate;
    }

    @Override
    public final void onSuccess(Object result) {
        DefaultAuthDelegate.dismissWaitDialog(this.manager);
        AuthClient.AuthResult parsed = AuthClient.parseResult(result);
        AuthSdk.onAuthEnd(parsed);
        switch (parsed.status) {
            case 0:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "非法的姓名或身份证号!");
                return;
            case 1:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "已成年（待审核）");
                this.manager.dismissAuthDialog();
                return;
            case 2:
                AuthUtils.showToast(AuthManager.getInstance().getActivity(), "未成年（待审核）");
                this.manager.dismissAuthDialog();
                return;
            default:
                // checked results carry status + 10
                switch (parsed.status) {
                    case 11:
                        AuthUtils.showToast(AuthManager.getInstance().getActivity(), "认证成功");
                        this.manager.dismissAuthDialog();
                        return;
                    case 12:
                        AuthUtils.showToast(AuthManager.getInstance().getActivity(), "未成年");
                        this.manager.dismissAuthDialog();
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        DefaultAuthDelegate.dismissWaitDialog(this.manager);
        AuthUtils.showToast(AuthManager.getInstance().getActivity(), errorMessage);
        AuthSdk.onAuthEnd(AuthClient.AuthResult.createFailedResult());
    }
}
