/*
 * Handles the reply to a bonus request for one claim key. It grants the bonus locally first, then
 * confirms the claim with the server through a BonusClaimResultCallback, which reverses the local
 * grant if confirmation fails.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class BonusClaimCallback implements SignApi.BonusCallback {
    final SignFragment fragment;
    final String claimKey;

    BonusClaimCallback(SignFragment fragment, String claimKey) {

        this.fragment = fragment;
        this.claimKey = claimKey;
    }

    @Override
    public final void onBonus(SignBonusInfo.BonusInfo bonus) {
        // Rewards are granted before the server confirms. If grantRewards reports failure, no
        // confirmation request is sent and only the progress and a toast change.
        boolean success = ForumSdk.grantRewards(bonus.data);
        if (success)
            fragment.signRequest.getBonusFb(claimKey, new BonusClaimResultCallback(this, bonus));
        else {
            fragment.hideHomeProgress();
            fragment.showToast("奖励领取失败");
        }
    }

    @Override
    public final void onBonusError(String msg) {
        fragment.hideHomeProgress();
        fragment.showToast(msg);
    }
}
