package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

import java.util.Map;

/**
 * Its getType() result is the Type that PostApi.addPost passes to request. The map it describes is read
 * for "pid".
 */
final class AddPostType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Map<String, String>>> {

    AddPostType(PostApi postapi) {
        super();
        api = postapi;
    }

    final PostApi api;
}
