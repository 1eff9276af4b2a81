package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

/**
 * Its getType() result is the Type that PostApi.setTop passes to request.
 */
final class SetTopResultType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Integer>> {

    final PostApi api;

    SetTopResultType(PostApi postapi) {
        super();
        api = postapi;
    }
}
