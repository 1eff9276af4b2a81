/*
 * Completes UserApi.login. On success it stores the LoginAppResult in the Session, where getToken
 * later reads it for token-requiring requests, then calls onLoginSuccess. On failure only
 * onLoginFailure fires.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.data.model.user.LoginAppResult;

final class LoginAdapter implements BaseApi.ApiCallback {

    final UserApi api;

    final UserApi.LoginCallback callback;

    LoginAdapter(UserApi userapi, UserApi.LoginCallback logincallback) {
        super();
        api = userapi;
        callback = logincallback;
    }

    @Override
    public final void onSuccess(Object data) {
        LoginAppResult loginappresult = (LoginAppResult) data;
        ForumSdk.setDebugEnabled(false);
        Session.getInstance().setLoginResult(loginappresult);
        callback.onLoginSuccess();
    }

    @Override
    public final void onError(int code, String msg) {
        // Only error code -3 turns the debug flag on; every other failure, like every success,
        // turns it off.
        if (code == -3) {
            ForumSdk.setDebugEnabled(true);
        } else {
            ForumSdk.setDebugEnabled(false);
        }
        callback.onLoginFailure();
    }
}
