package cn.elmeto.utils.pay;

import com.huawei.hms.common.ApiException;

final class PlayerInfoFailureListener implements com.huawei.c.a.OnFailureListener {
    final HwPayChannel channel;

    PlayerInfoFailureListener(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(Exception e) {
        // The status code is logged only for ApiException; the trailing digit of the failure
        // message tells the two cases apart.
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            channel.showLog("getPlayerInfo failed, status: " + apiException.getStatusCode());
            channel.loginFailed("获取玩家信息失败1");
        } else {
            channel.loginFailed("获取玩家信息失败2");
        }
    }
}
