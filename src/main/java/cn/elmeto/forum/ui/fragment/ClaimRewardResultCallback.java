/*
 * Handles the read-bonus reply requested by ClaimRewardRunnable. It reaches the SignBonusCallback
 * and its SignDetailsFragment through parent.parent.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class ClaimRewardResultCallback implements SignApi.BonusCallback {
    final ClaimRewardRunnable parent;

    ClaimRewardResultCallback(ClaimRewardRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onBonus(SignBonusInfo.BonusInfo bonus) {
        parent.parent.fragment.notifyHostText("read_reward");
        parent.parent.fragment.hideHomeProgress();
        // Non-null data is granted and its description shown as a long toast. Null data only shows
        // the description.
        if (bonus.data != null) {
            ForumSdk.grantRewards(bonus.data);
            parent.parent.fragment.showToastLong("获得：" + bonus.desc);
            // When showDialog was false, the sign reward for the stored app name, package and
            // version is requested next.
            if (!parent.parent.showDialog)
                parent.parent.fragment.requestSignReward(parent.parent.fragment.signApi, parent.parent.appName, parent.parent.packageName, parent.parent.version);
        } else {
            parent.parent.fragment.showToast(bonus.desc);
        }
        // The list is refreshed on both branches.
        parent.parent.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onBonusError(String msg) {
        parent.parent.fragment.hideHomeProgress();
        parent.parent.fragment.showToast(msg);
    }
}
