package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;

/**
 * Runs after an earlier task succeeds. That task's result is ignored, and only then is the priced
 * purchase intent created for the stored request.
 */
final class PurchaseIntentSuccessListener implements com.huawei.c.a.OnSuccessListener {
    final HwPayChannel channel;
    final IapClient iapClient;
    final PurchaseIntentWithPriceReq request;
    final Activity activity;

    PurchaseIntentSuccessListener(HwPayChannel channel, IapClient iapClient,
                                  PurchaseIntentWithPriceReq request, Activity activity) {
        this.channel = channel;
        this.iapClient = iapClient;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        iapClient.createPurchaseIntentWithPrice(request)
                .addOnSuccessListener(new PurchaseIntentResultListener(this))
                .addOnFailureListener(new PurchaseIntentFailureListener(this));
    }
}
