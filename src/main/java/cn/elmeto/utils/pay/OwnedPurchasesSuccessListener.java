package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.iap.entity.OwnedPurchasesResult;

final class OwnedPurchasesSuccessListener implements com.huawei.c.a.OnSuccessListener {
    final HwPayChannel channel;
    final Activity activity;

    OwnedPurchasesSuccessListener(HwPayChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        OwnedPurchasesResult result = (OwnedPurchasesResult) o;
        channel.showLog("result:" + result.toString());
        // An empty list logs size 0 and notifies nothing.
        if (result == null || result.getInAppPurchaseDataList() == null) {
            return;
        }
        channel.showLog("result size:" + result.getInAppPurchaseDataList().size());
        // The signature at the same index is taken as belonging to each purchase, so both lists
        // are read in step and the signature list must be at least as long.
        for (int index = 0; index < result.getInAppPurchaseDataList().size(); index++) {
            String purchaseData = result.getInAppPurchaseDataList().get(index);
            String signature = result.getInAppSignature().get(index);
            channel.clientNotify(activity, purchaseData, signature);
        }
    }
}
