package cn.elmeto.utils.pay;

import com.huawei.hms.iap.IapApiException;

/**
 * Beyond logging the message, no outcome leaves this listener.
 */
final class IapFailureListener implements com.huawei.c.a.OnFailureListener {
    final HwPayChannel channel;

    IapFailureListener(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(Exception e) {
        channel.showLog(e.getMessage());
        if (e instanceof IapApiException) {
            IapApiException apiException = (IapApiException) e;
            apiException.getStatus();
            apiException.getStatusCode();
        }
    }
}
