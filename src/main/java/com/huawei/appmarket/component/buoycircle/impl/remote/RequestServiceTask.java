/*
 * Queue task that, once started, sends its RequestInfo through the shared client; the client keys
 * the reply by the request's method name, and the result reaches the TaskCallback through
 * RequestCallbackAdapter.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

public final class RequestServiceTask extends ServiceTask {
    protected RequestInfo requestInfo;

    public RequestServiceTask(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    @Override
    public final void start(TaskCallback taskCallback) {
        BuoyServiceApiClient.getInstance().sendRequest(this.requestInfo, new RequestCallbackAdapter(this, taskCallback));
    }

    static class RequestNoOpCallback implements BuoyServiceApiClient.ResponseCallback {
        @Override
        public void onResult(int code, String message) {
        }
    }
}
