/*
 * Calls the "user" module. login exchanges an app type and an app token for a session login, and
 * the other two calls fetch user stats and a Qiniu token with no parameters of their own. Requests
 * go through BaseApi.request, which adds the stored session token to every call except LoginApp.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.user.UserStatsInfo;

import java.util.HashMap;

/**
 * 用户接口
 *
 */
public final class UserApi extends BaseApi {

    public interface QiniuTokenCallback extends ApiCallback<Object> {

    }

    public interface UserStatsCallback extends ApiCallback<Object> {

    }

    /**
     * 登陆回调
     *
     */
    public interface LoginCallback {

        /**
         * 登陆成功回调
         */
        public void onLoginSuccess();

        /**
         * 登陆失败回调
         */
        public void onLoginFailure();
    }

    public UserApi() {
        super("user");
    }

    @Override
    protected final boolean needsToken(String api) {
        // LoginApp is exempt, matched ignoring case: there is no session token before login, and
        // login's own "token" parameter carries the app token, which the session token would
        // otherwise overwrite in the map.
        return !"LoginApp".equalsIgnoreCase(api);
    }

    /**
     * 使用应用类型（app）和应用的token登陆，成功后保存返回的token和用户信息
     *
     * @param app      应用类型
     * @param token    应用登陆的token
     * @param callback 接口回调
     */
    public final void login(String app, String token, LoginCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app", app);
        params.put("token", token);
        // LoginAdapter stores the result in Session on success, so until it does, getToken stays
        // "" for later calls.
        request("LoginApp", params, new LoginAdapter(this, callback), (new LoginType(this).getType()));
    }

    /**
     * 获取用户统计信息
     *
     * @param callback 接口回调
     */
    public final void getUserStats(UserStatsCallback callback) {
        // A fresh map is passed because request writes "token" into it.
        request("stats", new HashMap<String, String>(), callback, (new UserStatsType(this).getType()));
    }

    public final void fetchQiniuToken(QiniuTokenCallback callback) {
        request("getQiniuToken", new HashMap<String, String>(), callback, (new QiniuTokenType(this).getType()));
    }
}
