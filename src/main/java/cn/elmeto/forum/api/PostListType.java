package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.post.PostInfo;

import java.util.ArrayList;

/**
 * Its getType() result is the Type that PostApi.listPosts passes to request.
 */
final class PostListType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<ArrayList<PostInfo>>> {

    final PostApi api;

    PostListType(PostApi postapi) {
        super();
        api = postapi;
    }
}
