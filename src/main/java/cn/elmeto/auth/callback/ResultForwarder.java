/*
 * Forwards a request reply to AuthSdk.onAuthStatusLoaded. Success is parsed with parseResult, and
 * any error becomes a result with status -3, so the listener always receives a non-null result
 * with no toast or dialog change.
 */
package cn.elmeto.auth.callback;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.client.RequestHelper;

final class ResultForwarder implements RequestHelper.RequestCallback {
    final DefaultAuthDelegate delegate;

    ResultForwarder(DefaultAuthDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(Object result) {
        AuthSdk.onAuthStatusLoaded(AuthClient.parseResult(result));
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        AuthSdk.onAuthStatusLoaded(AuthClient.AuthResult.createFailedResult());
    }
}
