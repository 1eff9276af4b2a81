package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that UserApi.fetchQiniuToken passes to request.
 */
final class QiniuTokenType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<String>> {

    final UserApi api;

    QiniuTokenType(UserApi userapi) {
        super();
        api = userapi;
    }
}
