package cn.elmeto.utils.pay;

import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;

final class ConsumePurchaseSuccessListener implements com.huawei.c.a.OnSuccessListener {
    final HwPayChannel channel;

    ConsumePurchaseSuccessListener(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onSuccess(Object o) {
        // A successful consumption is only logged; no listener is told.
        ConsumeOwnedPurchaseResult result = (ConsumeOwnedPurchaseResult) o;
        channel.showLog(result.toString());
    }
}
