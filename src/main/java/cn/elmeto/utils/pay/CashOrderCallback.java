/*
 * Handles the server reply to a cash-pay order request for CashPayHandler. On success it turns the
 * returned order id into a message bundle for the owner, and falls back to sendSuccess when no id
 * can be read. On failure it passes the server's message text to reportMessage.
 */
package cn.elmeto.utils.pay;

import android.os.Bundle;
import android.text.TextUtils;

import org.app.json.ApiClient;
import org.app.json.GsonHolder;
import org.zallatec.json.model.JsonModel;

final class CashOrderCallback implements ApiClient.ResponseCallback {
    final CashPayHandler owner;
    final String uid;
    final String productId;

    CashOrderCallback(CashPayHandler owner, String uid, String productId) {
        this.owner = owner;
        this.uid = uid;
        this.productId = productId;
    }

    @Override
    public final void onSuccess(String response) {
        // sendCancel runs first in both outcomes, before the reply body is parsed.
        owner.sendCancel();
        String oid = "";
        try {
            oid = GsonHolder.getGson().fromJson(response, JsonModel.PayByCashResponseData.class).oid;
        } catch (Exception e) {
        }
        // Any parse exception, or a reply without oid, leaves oid empty, which takes the
        // sendSuccess branch instead of message 2001.
        if (!TextUtils.isEmpty(oid)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", null);
            bundle.putString("uid", uid);
            bundle.putString("pid", productId);
            bundle.putString("oid", oid);
            bundle.putInt("sid", 8888);
            owner.sendBundle(2001, bundle);
        } else {
            owner.sendSuccess();
        }
    }

    @Override
    public final void onFailure(String response) {
        owner.sendCancel();
        String errMsg = "";
        try {
            errMsg = GsonHolder.getGson().fromJson(response, JsonModel.JsonResponseBase.class).msg;
        } catch (Exception e) {
        }
        owner.reportMessage(errMsg);
    }
}
