package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.post.CommentReplyInfo;

import java.util.ArrayList;

/**
 * Its getType() result is the Type that PostApi.showReply passes to request.
 */
final class ReplyListType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<ArrayList<CommentReplyInfo>>> {

    final PostApi api;

    ReplyListType(PostApi postapi) {
        super();
        api = postapi;
    }
}
