package cn.elmeto.utils.pay;

import android.app.Activity;

import cn.elmeto.utils.pay.http.HttpPostTask;
import cn.elmeto.utils.pay.order.PayStateListener;

final class ClientNotifyCallback implements HttpPostTask.ResultCallback {
    final HwPayChannel channel;
    final Activity activity;
    final String purchaseData;

    ClientNotifyCallback(HwPayChannel channel, Activity activity, String purchaseData) {
        this.channel = channel;
        this.activity = activity;
        this.purchaseData = purchaseData;
    }

    @Override
    public final void onResult(String s) {
        channel.showLog("clientNotify result:" + s);
        // Any other body, including null, stops here and leaves the purchase unconsumed.
        if (!"ok".equals(s)) {
            return;
        }
        if (activity instanceof PayStateListener) {
            ((PayStateListener) activity).isEnabled();
            channel.consumer(activity, purchaseData);
        }
    }
}
