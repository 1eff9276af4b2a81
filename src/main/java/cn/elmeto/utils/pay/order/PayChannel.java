/*
 * Base class for a payment channel: subclasses implement pay, parseOrder and the channel key and
 * account name, and may override the many no-op lifecycle hooks. createOrder posts the order
 * fields to getOrderUrl through an HttpPostTask, and OrderCallback feeds the reply into
 * parseOrder, so parseOrder runs only after that asynchronous post finishes. payFb posts to the
 * same URL but discards the reply. initAuth passes the context and channel settings to AuthSdk
 * with the delegate from getAuthInterface.
 */
package cn.elmeto.utils.pay.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.elmeto.auth.callback.AuthSdk;
import cn.elmeto.auth.callback.DefaultAuthDelegate;
import cn.elmeto.auth.controller.AuthController;
import cn.elmeto.utils.pay.PayManager;
import cn.elmeto.utils.pay.PayRequest;
import cn.elmeto.utils.pay.http.HttpPostTask;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public abstract class PayChannel {
    protected static final String ERRO_PARSE_ORDER = "704";
    /**
     * getOrderUrl concatenates "&a=order" onto this value without adding a '?', so any query
     * separator must already be part of it.
     */
    protected String url_server;
    private String channelName;

    public PayChannel(String url) {
        url_server = url;
    }

    public abstract boolean pay(PayRequest request);

    protected abstract void parseOrder(PayRequest request);


    public abstract String getChannelKey();



    public abstract String getChannelAccountName();

    /**
     * Delegate handed to AuthSdk.init by initAuth; a channel overrides this to supply its own.
     */
    protected AuthController getAuthInterface() {
        return new DefaultAuthDelegate();
    }

    /**
     * Fields go out as mapped here: the product name as uid, the order number as pid and the pay
     * type as count.
     */
    protected void createOrder(PayRequest request) {
        String uid = request.getProductName();
        String pid = request.getOrderNo();
        int count = request.getPayType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("pid", pid);
        params.put("count", String.valueOf(count));
        final PayRequest request2 = request;
        // OrderCallback receives this same request object and sets its product id from the reply
        // before parseOrder sees it.
        HttpPostTask task = new HttpPostTask(new OrderCallback(this, request2), params,
                getOrderUrl());
        task.execute();
    }

    /**
     * Posts the product name, signature and payload as uid, oid and sid to the order URL;
     * EmptyOrderCallback drops the reply.
     */
    public void payFb(PayRequest request) {
        String uid = request.getProductName();
        String orderNo = request.getSignature();
        String cdKey = request.getPayload();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("oid", orderNo);
        params.put("sid", cdKey);
        HttpPostTask task = new HttpPostTask(new EmptyOrderCallback(this), params, getOrderUrl());
        task.execute();
    }

    public void init(Context context) {
    }

    public void onExit(Activity activity, ExitListener listener) {
    }

    public boolean hasExitDlg() {
        return false;
    }

    public boolean needFloorPrice() {
        return false;
    }

    public void login(Activity activity) {

    }

    public void loginChannel(Activity activity, PayManager.LoginCallback callback) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void checkLostOrder(Activity activity) {
    }

    public void checkUpdate(Activity activity) {
    }


    public void onActivityResult(Activity activity, int i, int j, Intent intent) {
    }

    protected String getOrderUrl() {
        return url_server + "&a=order";
    }

    public void sendRoleInfo(String roleId, String zoneName, String level) {

    }

    public void initAuth(Context context, String appKey, String channelName, int appType) {
        // The auth server URL can be overridden with the elmeto.auth.url system property;
        // otherwise the built-in default is used.
        String auth_url = System.getProperty("elmeto.auth.url", "https://auth-server.example/api/");
        AuthSdk.init(context, appKey, channelName, auth_url, appType, getAuthInterface());
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;

    }

    public String getChannelName() {
        return channelName;
    }

    public static void tr() {

    }

    public static void tr2() {
    }

    public void showLog(String erro) {
    }

    /**
     * Returns the MD5 digest of info's bytes (platform default charset) as 32 lowercase hex
     * characters, two per byte with the high nibble first, so byte 0xA5 becomes "a5". Returns null
     * if MD5 is unavailable or info is null, since both failures land in the catch.
     */
    public String getMD5(String info) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mdInBytes = info.getBytes();
            md.update(mdInBytes);

            byte[] digest = md.digest();
            int j = digest.length;
            char str[] = new char[j * 2];
            int k = 0;
            // MD5 digests are always 16 bytes, so this fixed bound matches digest.length.
            for (int i = 0; i < 16; i++) {
                byte byte0 = digest[i];
                // A negative byte widens to a negative int, so the mask removes the sign-extended
                // bits after the shift: for 0xA5, 0xFFFFFFA5 >>> 4 is 0x0FFFFFFA, and & 0xf leaves
                // 0xA.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getTraceMsg(int index, StackTraceElement element) {
        return "";
    }

    public interface ExitListener {
    }
}
