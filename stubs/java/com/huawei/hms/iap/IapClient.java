package com.huawei.hms.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.c.a.Task;
import com.huawei.c.a.TaskCompletionSource;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.hms.utils.HEX;
import com.huawei.hms.utils.SHA256;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Stand-in for HMS IAP (Huawei in-app purchases). It answers unpaid: it has no pay screen, and a
 * purchase that nobody pays stays cancelled (return code 60000). Only a pay-screen result that
 * says paid (return code 0 with purchase data), which only test code builds, makes a purchase
 * owned; owned purchases are listed until consumed (at most 64 are kept).
 */
public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";

    /**
     * Owned purchases live only in this static map, so they are gone when the process ends, while
     * HMS IAP keeps them on its server.
     */
    private static final Map<String, String[]> OWNED = new LinkedHashMap<>();

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /** Ready for a signed-in account; otherwise 60050, resolved by the sign-in screen. */
    public Task<Boolean> isEnvReady() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        if (HuaweiIdAuthManager.signedInAccount() == null) {
            source.setException(notSignedIn());
        } else {
            source.setResult(Boolean.TRUE);
        }
        return source.getTask();
    }

    public Task<PurchaseIntentResult> createPurchaseIntentWithPrice(PurchaseIntentWithPriceReq req) {
        TaskCompletionSource<PurchaseIntentResult> source = new TaskCompletionSource<>();
        if (HuaweiIdAuthManager.signedInAccount() == null) {
            source.setException(notSignedIn());
            return source.getTask();
        }
        String data = req.toJson();
        Intent pay = new Intent(ACTION_PAY).putExtra("paymentData", data);
        Status status = new Status(0, "", PendingIntent.getActivity(activity, 0, pay, PendingIntent.FLAG_IMMUTABLE));
        source.setResult(new PurchaseIntentResult(status, data, sign(data)));
        return source.getTask();
    }

    /** Reads the pay screen's result; no result reads as cancelled. A paid one becomes owned. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        int code = data == null ? 60000 : data.getIntExtra("returnCode", 60000);
        String purchase = data == null ? null : data.getStringExtra("inAppPurchaseData");
        String signature = data == null ? null : data.getStringExtra("inAppDataSignature");
        if (code != 0 || purchase == null) {
            return new PurchaseResultInfo(code == 0 ? 60000 : code, null, null, "not paid");
        }
        try {
            synchronized (OWNED) {
                if (OWNED.size() < 64) {
                    OWNED.put(new InAppPurchaseData(purchase).getPurchaseToken(), new String[] {purchase, signature});
                }
            }
        } catch (JSONException e) {
            return new PurchaseResultInfo(60000, null, null, "unreadable purchase data");
        }
        return new PurchaseResultInfo(0, purchase, signature, "");
    }

    /**
     * The request is ignored: every owned purchase is listed whatever its price type, where HMS
     * IAP lists only the type asked for and pages with a continuation token.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> purchases = new ArrayList<>();
        List<String> signatures = new ArrayList<>();
        synchronized (OWNED) {
            for (String[] owned : OWNED.values()) {
                purchases.add(owned[0]);
                signatures.add(owned[1]);
            }
        }
        TaskCompletionSource<OwnedPurchasesResult> source = new TaskCompletionSource<>();
        source.setResult(new OwnedPurchasesResult(purchases, signatures));
        return source.getTask();
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        TaskCompletionSource<ConsumeOwnedPurchaseResult> source = new TaskCompletionSource<>();
        boolean owned;
        synchronized (OWNED) {
            owned = OWNED.remove(req.getPurchaseToken()) != null;
        }
        if (owned) {
            source.setResult(new ConsumeOwnedPurchaseResult(req.getPurchaseToken()));
        } else {
            source.setException(new IapApiException(new Status(1, "no owned purchase with this token")));
        }
        return source.getTask();
    }

    private IapApiException notSignedIn() {
        Intent signIn = new HuaweiIdAuthService().getSignInIntent();
        return new IapApiException(new Status(60050, "not signed in",
                PendingIntent.getActivity(activity, 0, signIn, PendingIntent.FLAG_IMMUTABLE)));
    }

    /**
     * Hex of a SHA-256 digest of the order data, where HMS IAP gives an RSA signature made by its
     * server.
     */
    private static String sign(String data) {
        return HEX.encodeHexString(SHA256.digest(data.getBytes(StandardCharsets.UTF_8)), true);
    }
}
