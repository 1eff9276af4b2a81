package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;

final class IapFailureHandler implements com.huawei.c.a.OnFailureListener {
    final HwPayChannel channel;
    final Activity activity;

    IapFailureHandler(HwPayChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        // Failures other than IapApiException are dropped, with no log line and no dealIAPFailed
        // call.
        if (e instanceof IapApiException) {
            int returnCode = ((ApiException) e).getStatusCode();
            channel.dealIAPFailed(activity, returnCode, ((IapApiException) e).getStatus());
        }
    }
}
