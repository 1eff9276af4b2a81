package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that SignApi.getBonusFb passes to request.
 */
final class BonusFbType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    BonusFbType(SignApi signapi) {
        super();
        api = signapi;
    }

    final SignApi api;
}
