package cn.elmeto.utils.pay;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;

final class PurchaseIntentFailureListener implements com.huawei.c.a.OnFailureListener {
	final PurchaseIntentSuccessListener owner;
	
	PurchaseIntentFailureListener(PurchaseIntentSuccessListener owner) {
		this.owner = owner;
	
	}

	@Override
	public final void onFailure(Exception e) {
		owner.channel.showLog("getBuyIntentWithPrice ex:" + e.getMessage());
		// Every failure is logged; only IapApiException goes on to dealIAPFailed with its code and
		// status.
		if (e instanceof IapApiException) {
			int returnCode = ((ApiException) e).getStatusCode();
			owner.channel.dealIAPFailed(owner.activity,returnCode, ((IapApiException) e).getStatus());
		}
	}
}
