/*
 * Holds the API endpoint and the current login for the process. init builds the single instance,
 * BaseApi.request reads it to send calls, and LoginAdapter stores the login result that getToken
 * and the other getters read. send checks connectivity, builds the query URL and starts an
 * asynchronous form post whose reply ResponseParser decodes. Both the offline path and the reply
 * path deliver through the main-looper handler. getInstance returns null until init runs.
 */
package cn.elmeto.forum.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.elmeto.forum.ForumUtils;
import cn.elmeto.forum.data.model.JsonRpcError;
import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.user.LoginAppResult;
import cn.elmeto.http.AsyncRequest;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 接口会话
 *
 */
public final class Session {

    private static Session instance;

    public static Session getInstance() {
        return instance;
    }

    /**
     * Calling init again replaces the instance and drops any stored login result.
     */
    public static void init(Context context, String baseUrl) {
        instance = new Session(context, baseUrl);
    }

    public static interface ResultCallback<T> {
        void onResult(JsonRpcResponse<T> response);
    }

    private Context context;
    private String baseUrl;
    /**
     * Bound to the main looper; ResponseParser and ResultPoster post onto it so every
     * ResultCallback runs on the main thread.
     */
    Handler mainHandler;

    /**
     * 登陆结果
     */
    private LoginAppResult loginResult;

    /**
     * 设置登录结果
     */
    public final void setLoginResult(LoginAppResult result) {
        loginResult = result;
    }

    public final LoginAppResult getLoginResult() {
        return loginResult;
    }

    public final String getToken() {
        // Empty string when not logged in; BaseApi still sends it as "token".
        return loginResult == null ? "" : loginResult.token;
    }

    /**
     * 管理员标识，未登录时为0
     */
    public final int getAdmin() {
        return loginResult == null ? 0 : loginResult.admin;
    }

    public final boolean isCurrentUser(String uuid) {
        // False when not logged in or when uuid is null; otherwise an exact, case-sensitive match.
        return (loginResult != null && uuid != null) && uuid.equals(loginResult.uuid);
    }

    private Session(Context context, String baseUrl) {
        // Keeping the application context stops the long-lived singleton from holding a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }


    public final <T> void send(String module, String method, Map<String, String> params, ResultCallback<T> callback, Type type) {
        NetworkInfo networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = networkinfo != null && networkinfo.isConnected();
        // Offline, nothing is sent, but the error still arrives later through the handler rather
        // than synchronously.
        if (!connected) {
            JsonRpcResponse<T> jsonrpcresponse = new JsonRpcResponse<>();
            jsonrpcresponse.setError(JsonRpcError.NET_ERROR, "网络未连接！");
            mainHandler.post(new ResultPoster(this, callback, jsonrpcresponse));
            return;
        }
        AsyncRequest.StringCallback stringcallback = new ResponseParser(this, type, callback);
        String baseUrl = this.baseUrl;
        // A base ending in ".../index.php" becomes ".../index.php?m=api&c=post&a=List"; a base
        // already containing "?" gets "&m=api..." appended instead.
        baseUrl = baseUrl + (this.baseUrl.contains("?") ? "&" : "?");
        baseUrl = baseUrl + "m=api";
        baseUrl = baseUrl + "&c=" + module;
        baseUrl = baseUrl + "&a=" + method;
        new AsyncRequest().startForm(context, stringcallback, baseUrl, params);
    }

    /**
     * 获取显示的用户名（名字的第一行）
     */
    public final String getDisplayName() {
        String displayName = null;
        if (loginResult != null) {
            displayName = ForumUtils.firstLine(loginResult.name);
        } else {
            // Without a login this returns the fixed anonymous label instead of null.
            displayName = "匿名用户";
        }
        return displayName;
    }

    /**
     * 获取显示的头像
     */
    public final String getAvatar() {
        // Avatar, uuid and title all come back null when not logged in.
        String avatar = null;
        if (loginResult != null) {
            avatar = loginResult.avatar;
        }
        return avatar;
    }


    public final String getUuid() {
        String uuid = null;
        if (loginResult != null) {
            uuid = loginResult.uuid;
        }
        return uuid;
    }


    public final String getTitle() {
        String title = null;
        if (loginResult != null) {
            title = loginResult.title;
        }
        return title;
    }
}
