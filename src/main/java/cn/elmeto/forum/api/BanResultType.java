package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that PostApi.banPost passes to request.
 */
final class BanResultType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    final PostApi api;

    BanResultType(PostApi postapi) {
        super();
        api = postapi;
    }
}
