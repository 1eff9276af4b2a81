/*
 * Adapts the generic callback that SignApi.getReadBonus uses to a BonusCallback: the result is
 * cast to SignBonusInfo.BonusInfo for onBonus, and errors lose their code, passing only the
 * message to onBonusError.
 */
package cn.elmeto.forum.api;

import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class BonusAdapter implements BaseApi.ApiCallback {
    final SignApi api;

    final SignApi.BonusCallback callback;

    BonusAdapter(SignApi signapi, SignApi.BonusCallback bonuscallback) {
        super();
        api = signapi;
        callback = bonuscallback;
    }

    @Override
    public final void onSuccess(Object data) {
        SignBonusInfo.BonusInfo bonusinfo = (SignBonusInfo.BonusInfo) data;
        callback.onBonus(bonusinfo);
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onBonusError(msg);
    }
}
