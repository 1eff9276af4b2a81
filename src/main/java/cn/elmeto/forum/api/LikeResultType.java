package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that PostApi.likePost passes to request.
 */
final class LikeResultType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    final PostApi api;

    LikeResultType(PostApi postapi) {
        super();
        api = postapi;
    }
}
