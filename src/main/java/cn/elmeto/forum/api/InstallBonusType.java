/*
 * Gson TypeToken that keeps the full type JsonRpcResponse<SignBonusInfo.BonusInfo> at runtime
 * despite erasure, for parsing a bonus response.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

// 申请积分
final class InstallBonusType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<SignBonusInfo.BonusInfo>> {

    final SignApi owner;

    InstallBonusType(SignApi owner) {
        this.owner = owner;
    }

}
