package cn.elmeto.utils.pay;

import android.app.Activity;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONException;

final class SignInSuccessListener implements com.huawei.c.a.OnSuccessListener {
    final HwPayChannel channel;
    final Activity activity;

    SignInSuccessListener(HwPayChannel channel, Activity activity) {
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        AuthHuaweiId authHuaweiId = (AuthHuaweiId) o;
        // If toJson throws, login fails here and player info is never requested, so a logging
        // failure ends the login.
        try {
            channel.showLog("sign in success:" + authHuaweiId.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
            channel.loginFailed("获取玩家信息失败0");
            return;
        }
        channel.currentPlayerInfo(activity, authHuaweiId);
    }
}
