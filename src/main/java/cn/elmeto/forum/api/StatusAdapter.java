/*
 * Adapts SignApi.getSignStatus's generic callback to a SignStatusCallback. The result is cast to
 * SignInfo for onStatus, and any failure calls onStatusError with no code or message.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.sign.SignInfo;

final class StatusAdapter implements BaseApi.ApiCallback {
    final SignApi api;

    final SignApi.SignStatusCallback callback;

    StatusAdapter(SignApi signapi, SignApi.SignStatusCallback signstatuscallback) {
        super();
        api = signapi;
        callback = signstatuscallback;
    }

    @Override
    public final void onSuccess(Object data) {
        SignInfo signinfo = (SignInfo) data;
        callback.onStatus(signinfo);
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onStatusError();
    }
}
