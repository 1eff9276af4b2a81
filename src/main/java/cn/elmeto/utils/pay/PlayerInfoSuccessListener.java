package cn.elmeto.utils.pay;

import com.huawei.hms.jos.games.player.Player;

final class PlayerInfoSuccessListener implements com.huawei.c.a.OnSuccessListener {
    final HwPayChannel channel;

    PlayerInfoSuccessListener(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onSuccess(Object o) {
        Player player = (Player) o;
        // Set before the loginCb check, so the channel counts as logged in even when no callback
        // is registered.
        channel.logined = true;
        String jsonString = channel.playerInfoToJson(player);
        channel.showLog("getPlayerInfo Success, player info: " + jsonString);
        if (channel.loginCb != null) { // 通知登录成功
            channel.loginCb.onLoginSuccess(jsonString);
        }
    }
}
