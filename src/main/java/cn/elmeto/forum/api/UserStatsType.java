package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.JsonRpcResponse;
import cn.elmeto.forum.data.model.user.UserStatsInfo;

/**
 * Its getType() result is the Type that UserApi.getUserStats passes to request.
 */
final class UserStatsType extends com.google.gson.reflect.TypeToken<JsonRpcResponse<UserStatsInfo>> {

    final UserApi api;

    UserStatsType(UserApi userapi) {
        super();
        api = userapi;
    }
}
