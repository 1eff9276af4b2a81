package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.post.LikerInfo;

import java.util.ArrayList;

/**
 * Its getType() result is the Type that PostApi.listLikers passes to request.
 */
final class LikersType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<ArrayList<LikerInfo>>> {

    final PostApi api;

    LikersType(PostApi postapi) {
        super();
        api = postapi;
    }
}
