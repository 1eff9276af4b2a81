package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.post.CommentInfo;

import java.util.ArrayList;

/**
 * Its getType() result is the Type that PostApi.showPost passes to request.
 */
final class CommentListType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<ArrayList<CommentInfo>>> {

    final PostApi api;

    CommentListType(PostApi postapi) {
        super();
        api = postapi;
    }
}
