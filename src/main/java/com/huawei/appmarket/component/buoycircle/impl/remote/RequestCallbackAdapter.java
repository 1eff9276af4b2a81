/*
 * Turns a request's result into TaskCallback terms: code 0 calls onSuccess, and anything else,
 * including 2 when the service is not bound, calls onFailure; the message is the service's
 * response body.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

final class RequestCallbackAdapter extends RequestServiceTask.RequestNoOpCallback {
    final TaskCallback callback;
    final RequestServiceTask task;

    RequestCallbackAdapter(RequestServiceTask requestServiceTask, TaskCallback taskCallback) {
        this.task = requestServiceTask;
        this.callback = taskCallback;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code == 0) {
            this.callback.onSuccess(code, message);
        } else {
            this.callback.onFailure(code, message);
        }
    }
}
