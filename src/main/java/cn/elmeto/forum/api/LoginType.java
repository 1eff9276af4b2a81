package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.user.LoginAppResult;

/**
 * Its getType() result is the Type that UserApi.login passes to request.
 */
final class LoginType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<LoginAppResult>> {

    final UserApi api;

    LoginType(UserApi userapi) {
        super();
        api = userapi;
    }
}
