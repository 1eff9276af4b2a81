package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that PostApi.deletePost passes to request.
 */
final class DeleteResultType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    final PostApi api;

    DeleteResultType(PostApi postapi) {
        super();
        api = postapi;
    }
}
