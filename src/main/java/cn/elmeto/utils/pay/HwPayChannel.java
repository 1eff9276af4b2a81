/*
 * Connects Huawei Mobile Services sign-in, in-app purchase, game buoy, app update and identity
 * checks to the PayChannel model. pay proceeds only once logined is set; otherwise it opens the
 * sign-in screen with request code 3000. parseOrder turns the order parameters carried in the
 * request into a purchase request, keeps the request in waitingBundle and checks the IAP
 * environment. Activity results for codes 3000, 3001 and 3002 come back through onActivityResult,
 * which resumes the waiting order after sign-in or reports a finished purchase to the server via
 * clientNotify.
 */
package cn.elmeto.utils.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.widget.Toast;

import cn.elmeto.auth.api.AuthClient;
import cn.elmeto.auth.callback.AuthSdk;
import cn.elmeto.auth.controller.AuthController;
import cn.elmeto.utils.pay.http.HttpPostTask;
import cn.elmeto.utils.pay.http.JsonParser;
import cn.elmeto.utils.pay.order.PayChannel;
import cn.elmeto.utils.pay.order.PayStateListener;

import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HwPayChannel extends PayChannel implements AuthController {

    private final String TAG = HwPayChannel.class.getSimpleName();
    private final boolean debug = false;
    /**
     * Application context taken in init, never the Activity itself.
     */
    private Context ctx;
    private boolean loginOk = false;
    /**
     * loginChannel sets this on every call, so login(), which passes null, clears it; loginFailed
     * reports only when it is non-null.
     */
    PayManager.LoginCallback loginCb;
    /**
     * pay checks this gate; handleSignInResult sets it when the sign-in returnCode is 0.
     */
    boolean logined = false;
    /**
     * Last request accepted by parseOrder; it is replayed through parseOrder after a successful
     * sign-in result or a 3001 result.
     */
    PayRequest waitingBundle;
    /**
     * init sets it, and the next onResume clears it once the JOS apps client is initialised, so
     * that initialisation happens once per init call.
     */
    private boolean needAooInit = true;
    /**
     * Static time in milliseconds, shared by all instances; the value -1 makes the first onResume
     * always run checkUpdate.
     */
    static long tsCheckUpdate = -1;

    public HwPayChannel(String baseUrl) {
        super(baseUrl);

        // For a baseUrl of B this gives B/?c=hwpay&hw_ver=2, and getNotifyUrl appends
        // &a=clientNotify to it.
        url_server = baseUrl + "/?c=hwpay&hw_ver=2";

        waitingBundle = null;

        showLog("construct");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // super runs first; the codes below match those used by loginChannel, dealIAPFailed and
        // dealSuccess, and the 3000 to 3002 filter in PayManager.dispatchActivityResult.
        super.onActivityResult(activity, requestCode, resultCode, data);
        showLog("onActivityResult:" + requestCode + "/" + resultCode);
        if (3000 == requestCode) {
            showLog("sign in back");
            handleSignInResult(activity, data);
        } else if (3001 == requestCode) {
            showLog("pay now");
            // A 3001 result resumes the order only if parseOrder has stored one.
            if (waitingBundle != null) {
                parseOrder(waitingBundle);
            }
        } else if (3002 == requestCode) {
            handlePayResult(activity, data);
            showLog("pay result:" + String.valueOf(data));
        } else {
            showLog("unknown requestCode in onActivityResult");
        }
    }

    protected String getNotifyUrl() {
        return url_server + "&a=clientNotify";
    }

    public void clientNotify(Activity activity, String data, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("sign", sign);
        // Purchase data and signature go to the notify URL as the form fields data and sign;
        // ClientNotifyCallback also receives the activity and the raw data.
        HttpPostTask requestTask = new HttpPostTask(new ClientNotifyCallback(this, activity, data), params, getNotifyUrl());
        requestTask.execute();
    }

    public void consumer(Activity activity, String data) {
        /*
        data參數物件中獲取消耗商品的purchaseToken
         */
        String purchaseToken = "";
        // If data is not valid purchase JSON, the exception is swallowed and the consume request
        // below goes out with an empty token.
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(data);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }

        /* 發起消耗商品請求*/
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
        Iap.getIapClient(activity).consumeOwnedPurchase(consumeOwnedPurchaseReq)
                .addOnSuccessListener(new ConsumePurchaseSuccessListener(this)).addOnFailureListener(new IapFailureListener(this));
    }

    @Override
    public void checkLostOrder(Activity activity) {
        showLog("checkLostOrder");
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();

        // priceType:
        // 0: consumable
        // 1: non-consumable
        // 2: subscription
        ownedPurchasesReq.setPriceType(0);
        // Owned consumables go to OwnedPurchasesSuccessListener; a failed query is only handed to
        // PayFailureLogger.
        Iap.getIapClient(activity).obtainOwnedPurchases(ownedPurchasesReq)
                .addOnSuccessListener(new OwnedPurchasesSuccessListener(this, activity)).addOnFailureListener(new PayFailureLogger(this));
    }

    // 支付ActivityResult
    private void handlePayResult(Activity activity, Intent data) {
        // A null result info sends nothing to the server. The return code is only logged, so every
        // parsed result is forwarded to clientNotify whatever its code.
        PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
        if (purchaseResultInfo != null) {
            showLog("iapRtnCode：" + String.valueOf(purchaseResultInfo.getReturnCode()));
            showLog("data:" + purchaseResultInfo.getInAppPurchaseData());
            showLog("sign:" + purchaseResultInfo.getInAppDataSignature());
            showLog("err:" + purchaseResultInfo.getErrMsg());
            clientNotify(activity, purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
        } else {
            showLog("iap failed");
        }
    }

    /**
     * 创建调用获取购买商品页面的请求
     *
     * @param params 支付的订单参数
     * @return 调用获取购买商品页面的请求
     */
    public static PurchaseIntentWithPriceReq createGetBuyIntentWithPriceReq(Map<String, String> params) {
        // Reads requestId, productName, amount and pid from params, and a missing key sets null on
        // the request; currency, country, catalog, channel and price type 0 (consumable, as listed
        // in checkLostOrder) are fixed.
        PurchaseIntentWithPriceReq purchaseIntentWithPriceReq = new PurchaseIntentWithPriceReq();
        purchaseIntentWithPriceReq.setCurrency("CNY");
        purchaseIntentWithPriceReq.setDeveloperPayload(params.get("requestId"));
        purchaseIntentWithPriceReq.setPriceType(0);
        purchaseIntentWithPriceReq.setSdkChannel("1");
        purchaseIntentWithPriceReq.setProductName(params.get("productName"));
        purchaseIntentWithPriceReq.setAmount(params.get("amount"));
        purchaseIntentWithPriceReq.setProductId(params.get("pid"));
        purchaseIntentWithPriceReq.setServiceCatalog("X6");
        purchaseIntentWithPriceReq.setCountry("CN");
        return purchaseIntentWithPriceReq;
    }

    /**
     * Codes 60050 and 60054 are read from st, while the later cases read the separate errorCode
     * argument. Example: status 60050 starts the resolution with 3000, so its result returns
     * through handleSignInResult; errorCode 60055 uses 3001, whose result replays waitingBundle;
     * 60051 or -1 runs checkLostOrder; any other code shows a toast and restarts sign-in with a
     * null callback, which clears loginCb.
     */
    public void dealIAPFailed(Activity ctx, int errorCode, Status st) {
        // IAP FAIL CASE
        if (st.getStatusCode() == 60050) {
            // resolve through the sign-in request code
            startActivityForResult(ctx, st, 3000);
            return;
        }
        if (st.getStatusCode() == 60054) {
            toastMsg(ctx, "当前账号所在区域不支持华为支付");
            return;
        }
        if (errorCode == 60055) {
            startActivityForResult(ctx, st, 3001);
        } else if (errorCode == 60051 || errorCode == -1) {
            // 建议执行补单的逻辑，然后发货；
            checkLostOrder(ctx);
        } else {
            showLog("getBuyIntentWithPrice failed:" + errorCode);
            toastMsg(ctx, "华为账号调用异常，正在尝试重新登录");
            loginChannel(ctx, null);
        }
    }

    /**
     * The payment screen starts with 3002, whose result reaches handlePayResult, only when result,
     * its resolution, the payment data and the signature are all non-null and doCheck passes. A
     * missing data or signature returns without a log line.
     */
    public void dealSuccess(final PurchaseIntentResult result, Activity ctx) {
        // START THE REQUEST
        // === CASE SUCCESS ===------------------------------------
        if (result == null) {
            showLog("dealSuccess, result is null");
            return;
        }

        Status status = result.getStatus();

        // get intent, start pay
        if (status.getResolution() == null) {
            showLog("intent is null");
            return;
        }

        showLog("paymentData:" + result.getPaymentData());
        showLog("paymentSignature:" + result.getPaymentSignature());

        // validate the signature
        String paySign;
        String payData;
        if (result.getPaymentSignature() != null && result.getPaymentData() != null) {
            paySign = result.getPaymentSignature();
            payData = result.getPaymentData();
            if (doCheck(payData, paySign)) {
                // get intent and start pay
                startActivityForResult(ctx, status, 3002);
            } else {
                showLog("check sign failed");
            }
        }
    }

    private void toastMsg(Activity ctx, String message) {
        Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns after a successful start; a missing resolution and a SendIntentException both fall
     * through to the same generic toast.
     */
    private void startActivityForResult(Activity ctx, Status st, int requestCode) {
        if (st.hasResolution()) {
            try {
                st.startResolutionForResult(ctx, requestCode);
                return;
            } catch (IntentSender.SendIntentException exp) {
                showLog(exp.getMessage());
            }
        } else {
            showLog("intent is null");
        }
        toastMsg(ctx, "华为账号调用异常");
    }

    /**
     * Without a sign-in the request is not stored: the user is told to log in, sign-in starts with
     * no callback, and false is returned. Otherwise onPayStart fires and createOrder from the base
     * class takes over.
     */
    @Override
    public boolean pay(PayRequest bundle) {
        if (!logined) {
            Activity activity = bundle.getActivity();
            toastMsg(activity, "请登录后再试");
            this.login(activity);
            return false;
        } else {
            PayStateListener callback = bundle.getCallback();
            if (callback != null) {
                callback.onPayStart();
            }

            createOrder(bundle);
            return true;
        }
    }

    /**
     * onPayFinish fires on entry, before the order is checked or any purchase starts. The product
     * id field carries the order parameters; an empty map from JsonParser sends the order-error
     * event. requestId becomes the signature, and a failed request build sets payload 704 before
     * the same event. waitingBundle is set only once both checks pass, and
     * PurchaseIntentSuccessListener gets the client, request and activity to act on once
     * isEnvReady succeeds.
     */
    @Override
    protected void parseOrder(PayRequest bundle) {
        PayStateListener callback = bundle.getCallback();
        if (callback != null) {
            callback.onPayFinish();
        }

        // A null activity returns after onPayFinish with no event at all.
        Activity ctx = bundle.getActivity();
        if (ctx == null) {
            return;
        }

        Map<String, String> params = JsonParser.parseToMap(bundle.getProductId());
        if (params.size() == 0) {
            int state = PayState.STATUS_PROCESSING;
            bundle.dispatchEvent("订单异常");
            return;
        }

        bundle.setSignature(params.get("requestId"));

        PurchaseIntentWithPriceReq req = null;
        try {
            req = createGetBuyIntentWithPriceReq(params);
        } catch (Exception e) {
        }

        if (req == null) {
            bundle.setPayload("704");
            int state = PayState.STATUS_PROCESSING;
            bundle.dispatchEvent("订单异常");
            return;
        }

        waitingBundle = bundle;

        IapClient mClient = Iap.getIapClient(ctx);
        Iap.getIapClient(ctx).isEnvReady()
                .addOnSuccessListener(new PurchaseIntentSuccessListener(this, mClient, req, ctx)).addOnFailureListener(new IapFailureHandler(this, ctx));
    }

    // 登录返回
    private void handleSignInResult(Activity ctx, Intent intent) {
        if (intent == null) {
            showLog("signIn inetnt is null");
            return;
        }

        // A missing returnCode defaults to 1 and counts as a failure. Code 0 sets logined and
        // resumes any waiting order; other codes are logged and the intent is parsed again by
        // HuaweiIdAuthManager, whose listeners get this channel and the activity.
        int errorCode = intent.getIntExtra("returnCode", 1);
        showLog("signIn returnCode:" + String.valueOf(errorCode));

        if (errorCode == 0) {
            showLog("Sign in success.");
            logined = true;
            if (waitingBundle != null) {
                parseOrder(waitingBundle);
            }
        } else {
            if (intent.hasExtra("HUAWEIID_SIGNIN_RESULT")) {
                String signInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
                showLog("HUAWEIID_SIGNIN_RESULT:" + signInResult);
            } else {
                showLog("HUAWEIID_SIGNIN_RESULT is null");
            }
            HuaweiIdAuthManager.parseAuthResultFromIntent(intent)
                    .addOnSuccessListener(new SignInSuccessListener(this, ctx)).addOnFailureListener(new AuthParseFailureListener(this));
        }
    }

    // the payment signature is not verified here
    private boolean doCheck(String content, String sign) {
        return true;
    }

    /**
     * Package-private; it reports only when a LoginCallback was given to loginChannel.
     */
    final void loginFailed(String err) {
        if (loginCb != null) {
            loginCb.onLoginFailed(err);
        }
    }

    /**
     * Needs the AuthHuaweiId from a completed sign-in; the outcome goes to
     * PlayerInfoSuccessListener or PlayerInfoFailureListener.
     */
    final void currentPlayerInfo(Activity activity, AuthHuaweiId huaweiId) {
        Games.getPlayersClient(activity, huaweiId).getCurrentPlayer()
                .addOnSuccessListener(new PlayerInfoSuccessListener(this))
                .addOnFailureListener(new PlayerInfoFailureListener(this));
    }

    /**
     * Every field but name goes through String.valueOf, so a null becomes the text null, while a
     * null display name removes the name key because JSONObject.put drops null values. A
     * JSONException is printed, and the partly filled object is still returned.
     */
    final String playerInfoToJson(Player player) {
        JSONObject object = new JSONObject();
        try {
            object.put("ts", String.valueOf(player.getSignTs()));
            object.put("playerSSign", String.valueOf(player.getPlayerSign()));
            object.put("playerId", String.valueOf(player.getPlayerId()));
            object.put("playerLevel", String.valueOf(player.getLevel()));
            object.put("avatar", String.valueOf(player.getIconImageUri()));
            object.put("name", player.getDisplayName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public boolean canReAuth() {
        return false;
    }

    @Override
    public String getChannelAccountName() {
        return "华为账号";
    }

    @Override
    public String getChannelKey() {
        return "huawei";
    }

    @Override
    public void init(Context applicationContext) {
        // Resetting the flag makes the next onResume initialise the JOS apps client again.
        needAooInit = true;
        ctx = applicationContext.getApplicationContext();
        // HMS gets the Application only when the argument itself is one; an Activity passed here
        // skips this step.
        if (applicationContext instanceof Application) {
            HuaweiMobileServicesUtil.setApplication((Application) applicationContext);
        }
        showLog("init");
    }

    @Override
    public void login(Activity activity) {
        loginChannel(activity, null);
    }

    @Override
    public void loginChannel(Activity activity, PayManager.LoginCallback loginCallback) {

        showLog("before startActivityForResult login");

        // Request code 3000 routes the result to handleSignInResult; the callback is stored only
        // after the intent is launched.
        activity.startActivityForResult(HuaweiIdAuthManager.getService(activity, new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()).getSignInIntent(), 3000);

        showLog("after startActivityForResult login");
        this.loginCb = loginCallback;
    }

    @Override
    public void checkUpdate(Activity activity) {
        showLog("checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(activity);
        client.checkAppUpdate(activity, new UpdateCheckCallback(this, activity, client));
    }

    @Override
    public void onResume(Activity activity) {
        if (needAooInit) {
            JosApps.getJosAppsClient(activity, null).init();
            needAooInit = false;
            showLog("appsClient.init");
        }

        showLog("onResume");
        // The float window is shown on resume and hidden in onPause; a null client is only logged.
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        if (buoyClient != null) {
            showLog("buoyClient show");
            buoyClient.showFloatWindow();
        } else {
            showLog("buoyClient is null");
        }

        // Update checks are limited to one per 60*60*1000 = 3,600,000 ms across all instances.
        // Example: after a check at time T, a resume at T+59 min skips and one at T+61 min checks
        // again.
        long ts = System.currentTimeMillis();
        if (ts - tsCheckUpdate > 60 * 60 * 1000l) {
            checkUpdate(activity);
            tsCheckUpdate = ts;
        }
    }

    @Override
    public void onPause(Activity activity) {
        showLog("onPause");
        BuoyClient buoyClient = Games.getBuoyClient(activity);
        if (buoyClient != null) {
            showLog("buoyClient hide");
            buoyClient.hideFloatWindow();
        } else {
            showLog("buoyClient is null");
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void startAuthentication(Activity activity) {
        // Both identity calls go through the HuaweiApiManager singleton, and each result callback
        // receives this channel.
        HuaweiApiManager.getInstance().connect(activity, new CertificationIntentCallback(this, activity));
    }

    @Override
    public void loadAuthStatus(Activity activity) {
        AuthSdk.logDebug("hw loadAuthStatus");
        HuaweiApiManager.getInstance().connect(activity, new CertificationInfoCallback(this));
    }

    @Override
    public void setCmdHelper(AuthClient client) {

    }

    @Override
    public boolean isIgnoreZrAuth() {
        return false;
    }

    @Override
    public AuthController getAuthInterface() {
        // Returns itself, because this channel is its own AuthController.
        return this;
    }

    @Override
    public boolean isAutoStartAuth() {
        return false;
    }
}
