/*
 * Handles a failed parse of the sign-in result by logging the exception message through the
 * channel, then reporting a login failure to it.
 */
package cn.elmeto.utils.pay;

final class AuthParseFailureListener implements com.huawei.c.a.OnFailureListener {
    final HwPayChannel channel;

    AuthParseFailureListener(HwPayChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void onFailure(Exception e) {
        channel.showLog("parseAuthResultFromIntent failed：" + e.getMessage());
        channel.loginFailed("账号登陆失败");
    }
}
