/*
 * Gson TypeToken that keeps the full type JsonRpcResponse<SignInfo> at runtime, for deserializing
 * a sign-info response.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.sign.SignInfo;

// 签到信息
final class SignInfoType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<SignInfo>> {

    final SignApi owner;

    SignInfoType(SignApi owner) {
        this.owner = owner;
    }

}
