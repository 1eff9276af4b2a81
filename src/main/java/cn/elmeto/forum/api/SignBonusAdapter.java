/*
 * Forwards a generic BaseApi.ApiCallback result to a SignApi.BonusCallback, so a bonus result
 * reaches the bonus-specific callback methods.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class SignBonusAdapter implements BaseApi.ApiCallback {
    final SignApi                   owner;
    final SignApi.BonusCallback     callback;

    SignBonusAdapter(SignApi owner, SignApi.BonusCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object data) {
        // The data must be a BonusInfo or the cast throws; null passes straight through.
        SignBonusInfo.BonusInfo bonusInfo = (SignBonusInfo.BonusInfo) data;
        callback.onBonus(bonusInfo);
    }

    @Override
    public final void onError(int errCode, String msg) {
        // errCode is dropped, so the caller gets only the message.
        callback.onBonusError(msg);
    }
}
