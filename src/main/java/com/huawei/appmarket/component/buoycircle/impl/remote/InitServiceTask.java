/*
 * Queue task that starts or joins the client's service bind, passing its context and its flag as
 * transferOnFail; the result reaches the TaskCallback through InitCallbackAdapter.
 */
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.content.Context;

public final class InitServiceTask extends ServiceTask {
    protected Context context;
    protected boolean flag;

    public InitServiceTask(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final void start(TaskCallback taskCallback) {
        BuoyServiceApiClient.getInstance().init(this.context, this.flag, new InitCallbackAdapter(this, taskCallback));
    }

    /**
     * Does nothing itself; InitCallbackAdapter overrides onResult.
     */
    static class InitNoOpCallback implements BuoyServiceApiClient.ResponseCallback {
        @Override
        public void onResult(int code, String message) {
        }
    }
}
