/*
 * Base for the module API classes: request checks that Session exists, adds the session token
 * where needsToken allows, and sends the module and method name through Session.send, with the
 * caller's callback wrapped in ApiResultCallback.
 */
package cn.elmeto.forum.api;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * api调用基础类
 *
 */
public class BaseApi {

    /**
     * api回调
     *
     */
    interface ApiCallback<T> {
        public void onSuccess(T data);

        public void onError(int code, String msg);
    }

    String moduleName;

    /**
     * @param moduleName 接口类别
     */
    public BaseApi(String moduleName) {
        this.moduleName = moduleName;
    }

    protected final <T> void request(String apiName, HashMap<String, String> params, ApiCallback<T> callback, Type type) {
        Session session = Session.getInstance();
        // Before Session.init the callback fails at once with -1 "not init" and nothing is sent.
        if (session == null) {
            callback.onError(-1, "not init");
            return;
        }
        // Writes into the caller's map; without a login getToken yields "" and that is still sent.
        if (needsToken(apiName)) {
            params.put("token", Session.getInstance().getToken());
        }
        session.send(moduleName, apiName, params, new ApiResultCallback<T>(this, callback), type);
    }

    /**
     * 某个接口是否需要token
     *
     * @param api 接口名字
     * @return true需要token，false不需要token
     */
    protected boolean needsToken(String api) {
        // Every call needs the token unless a subclass overrides this, as UserApi does.
        return true;
    }

}
