package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;

import java.util.Map;

/**
 * Its getType() result is the Type that PostApi.replyToReply passes to request.
 */
final class ReplyToReplyType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<Map<String, String>>> {

    final PostApi api;

    ReplyToReplyType(PostApi postapi) {
        super();
        api = postapi;
    }
}
