package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that PostApi.setGood passes to request.
 */
final class SetGoodResultType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    final PostApi api;

    SetGoodResultType(PostApi postapi) {
        super();
        api = postapi;
    }
}
