/*
 * Turns the client's init result into TaskCallback terms: code 0 goes to onSuccess, and any other
 * code, such as 2 or 10, goes to onFailure, with code and message passed through.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

final class InitCallbackAdapter extends InitServiceTask.InitNoOpCallback {
    final TaskCallback callback;
    final InitServiceTask task;

    InitCallbackAdapter(InitServiceTask initServiceTask, TaskCallback taskCallback) {
        this.task = initServiceTask;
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
