package cn.elmeto.utils.pay;

import com.huawei.hms.iap.entity.PurchaseIntentResult;

final class PurchaseIntentResultListener implements com.huawei.c.a.OnSuccessListener {
	final PurchaseIntentSuccessListener owner;

    PurchaseIntentResultListener(PurchaseIntentSuccessListener owner) {
        this.owner=owner;
    }

	@Override
	public final void onSuccess(Object o) {
		PurchaseIntentResult result = (PurchaseIntentResult) o;
		owner. channel.dealSuccess(result,owner.activity);
		owner. channel.showLog("getBuyIntentWithPrice success");
		// Cleared only on success; the failure listener leaves waitingBundle as it was.
		owner. channel.waitingBundle = null;
	}
}
