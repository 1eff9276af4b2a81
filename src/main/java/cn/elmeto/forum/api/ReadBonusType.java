package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

/**
 * Its getType() result is the Type that SignApi.getReadBonus passes to request.
 */
final class ReadBonusType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<SignBonusInfo.BonusInfo>> {

    final SignApi api;

    ReadBonusType(SignApi signapi) {
        super();
        api = signapi;
    }
}
