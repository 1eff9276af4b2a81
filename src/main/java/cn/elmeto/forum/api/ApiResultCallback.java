/*
 * Bridges Session's ResultCallback to BaseApi's ApiCallback. BaseApi.request wraps each caller
 * callback in one; when the decoded response arrives on the main thread, an error goes to onError
 * with its code and message, otherwise the result goes to onSuccess.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * 接口回调
 *
 */
final class ApiResultCallback<T> implements Session.ResultCallback<T> {
    final BaseApi api;

    final BaseApi.ApiCallback callback;

    ApiResultCallback(BaseApi baseapi, BaseApi.ApiCallback apicallback) {
        super();
        api = baseapi;
        callback = apicallback;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public final void onResult(JsonRpcResponse response) {
        if (response.hasError()) {
            callback.onError(response.getErrCode(), response.getErrMsg());
            return;
        } else {
            callback.onSuccess(response.getResult());
            return;
        }
    }
}
