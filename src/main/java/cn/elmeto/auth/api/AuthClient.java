/*
 * Builds and sends the identity requests of the auth flow through one RequestHelper, and converts
 * server JSON into AuthStatus configuration and AuthResult values. The constructor creates the
 * helper and reads the install and update times from the package manager, which getConfig later
 * reports. verifyIdentity, getIdCard and bindMarketId each need a non-empty user id and return
 * silently without one. The static parse methods need no instance. parseConfig and toConfigString
 * map the same keys in opposite directions, so a config can be cached as a string and read back,
 * and parseResult turns a verification reply into an AuthResult.
 */
package cn.elmeto.auth.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import cn.elmeto.auth.callback.AuthConfig;
import cn.elmeto.auth.callback.AuthStatus;
import cn.elmeto.client.RequestHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuthClient {
    private RequestHelper client = null;
    private long firstInstallTime;
    private long lastUpdateTime;
    private String userId;

    /**
     * One verification reply. Statuses 0 to 2 come from the server's "type" field, -2 and -3 are
     * made locally by the factory methods, and a checked reply has 10 added.
     */
    public static final class AuthResult {
        public int age;
        public int checked = 0;
        public String idNumber;
        public String name;
        public int status;

        // a checked result moves a non-zero status into the 1x range
        public final void adjustStatusForChecked() {
            // Example: type 2 with checked 1 becomes 12. Type 0 stays 0 even when checked, so an
            // invalid-input reply is never shifted.
            if (this.status != 0 && this.checked == 1) {
                this.status += 10;
            }
        }

        public static AuthResult createFailedResult() {
            AuthResult failResult = new AuthResult();
            failResult.status = -3;
            return failResult;
        }

        public static AuthResult createTimeoutResult() {
            AuthResult timeoutResult = new AuthResult();
            timeoutResult.status = -2;
            return timeoutResult;
        }
    }

    public AuthClient(Context context, AuthConfig config) {
        // The config fields are passed by position: app id, channel, version, url.
        client = new RequestHelper(config.appId, config.channel, config.version, config.url);
        userId = config.userId;
        client.setContext(context);
        try {
            // Both times are in milliseconds; getConfig converts them to seconds before sending.
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            firstInstallTime = info.firstInstallTime;
            lastUpdateTime = info.lastUpdateTime;
        } catch (Exception e) {
            // install times stay 0 when the package info is unavailable
        }
    }

    public final void setUserId(String uid) {
        this.userId = uid;
    }

    public final void getConfig(RequestHelper.RequestCallback callback) {
        JSONObject json = new JSONObject();
        try {
            // Integer division drops the milliseconds, for example 5999 ms becomes 5. If the
            // package lookup failed, 0 is sent for both times.
            json.put("its", firstInstallTime / 1000);
            json.put("uts", lastUpdateTime / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback receives the raw reply, which parseConfig can turn into an AuthStatus.
        client.send("get_config2", json, callback);
    }

    public final void verifyIdentity(String name, String idNumber, RequestHelper.RequestCallback callback) {
        // With no user id no request is sent and the callback is never invoked, so a caller
        // waiting on it gets no reply at all.
        if (TextUtils.isEmpty(this.userId)) {
            return;
        }
        JSONObject json = buildIdCardJson(this.userId, name, idNumber);
        this.client.send("bind_id_card", json, callback);
    }

    public final void getIdCard(RequestHelper.RequestCallback callback) {
        if (TextUtils.isEmpty(this.userId)) {
            return;
        }
        JSONObject json = buildUidJson(this.userId);
        this.client.send("get_id_card", json, callback);
    }

    /**
     * Sends the keys uid, name and id. A JSONException is only printed, so the returned object may
     * be partly filled.
     */
    private static JSONObject buildIdCardJson(String uid, String name, String idNumber) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("id", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private static JSONObject buildUidJson(String uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static AuthStatus parseConfigString(String jsonString) {
        try {
            return parseConfig(new JSONObject(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Input that is null or not a JSONObject gives null. Missing keys default to 0 and leave
     * keywords null.
     */
    public static AuthStatus parseConfig(Object json) {
        if (json == null || !(json instanceof JSONObject)) {
            return null;
        }
        AuthStatus config = new AuthStatus();
        JSONObject obj = (JSONObject) json;
        config.state = obj.optInt("total", 0);
        config.limitFlag = obj.optInt("everyday", 0);
        config.minorFlag = obj.optInt("night", 0);
        config.checkState = obj.optInt("id_check_running", 0);
        JSONArray cityArray = obj.optJSONArray("city");
        if (cityArray != null) {
            String[] cities = new String[cityArray.length()];
            for (int i = 0; i < cityArray.length(); i++) {
                cities[i] = cityArray.optString(i);
            }
            config.keywords = cities;
        }
        return config;
    }

    /**
     * Reverse of parseConfig with the same keys. A null or empty keywords array omits "city",
     * which parseConfig reads back as null, so an empty array round-trips to null.
     */
    public static String toConfigString(AuthStatus config) {
        if (config == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("total", config.state);
            json.put("everyday", config.limitFlag);
            json.put("night", config.minorFlag);
            json.put("id_check_running", config.checkState);
            if (config.keywords != null && config.keywords.length > 0) {
                JSONArray cityArray = new JSONArray();
                String[] cities = config.keywords;
                int count = cities.length;
                for (int i = 0; i < count; i++) {
                    cityArray.put(cities[i]);
                }
                json.put("city", cityArray);
            }
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike parseConfig, this never returns null. Bad input yields status 0, the same value as an
     * invalid-input reply.
     */
    public static AuthResult parseResult(Object json) {
        AuthResult result = new AuthResult();
        if (json == null || !(json instanceof JSONObject)) {
            return result;
        }
        JSONObject obj = (JSONObject) json;
        result.status = obj.optInt("type", 0);
        result.name = obj.optString("name", "");
        result.idNumber = obj.optString("id_number", "");
        result.age = obj.optInt("age", 0);
        result.checked = obj.optInt("checked", 0);
        result.adjustStatusForChecked();
        return result;
    }

    /**
     * Fire-and-forget: no callback is passed. It sends a fixed status of 1 along with the helper's
     * channel.
     */
    public final void bindMarketId(int age) {
        if (TextUtils.isEmpty(this.userId)) {
            return;
        }
        JSONObject json = buildMarketJson(this.userId, age);
        this.client.send("bind_market_id", json, null);
    }

    private JSONObject buildMarketJson(String uid, int age) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("channel", this.client.channel);
            json.put("age", age);
            json.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
