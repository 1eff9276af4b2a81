/*
 * Finishes a bonus claim once the server answers. On code 1 it marks the claim key's status as
 * got, increments its count and refreshes the list if the fragment is active. On any other code,
 * or on an error, it grants the negated amounts to undo the grant that BonusClaimCallback made
 * beforehand.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

import java.util.HashMap;
import java.util.Map;

final class BonusClaimResultCallback implements SignApi.BonusFbCallback {
    final BonusClaimCallback parent;
    final SignBonusInfo.BonusInfo info;

    BonusClaimResultCallback(BonusClaimCallback bonusClaimCallback, SignBonusInfo.BonusInfo bonus) {
        parent = bonusClaimCallback;
        info = bonus;
    }

    @Override
    public final void onSuccess(Object o) {
        Integer code = (Integer)o;
        parent.fragment.hideHomeProgress();
        // Only 1 counts as success, and any other code takes the rollback path.
        if (code == 1) {
            parent.fragment.showToastLong("奖励领取成功，" + info.desc);
            // The status map must already hold an entry for claimKey, since got and n are set on
            // it directly.
            parent.fragment.signInfo.status.get(parent.claimKey).got = 1;
            parent.fragment.signInfo.status.get(parent.claimKey).n++;
            parent.fragment.signInfo.status.get(parent.claimKey);
            ForumSdk.checkAppName(parent.claimKey);
            // The status change lands in signInfo even when the fragment is inactive; only the
            // adapter refresh is skipped.
            if (parent.fragment.active) {
                parent.fragment.adapter.notifyDataSetChanged();
            }
        } else {
            // Example: data mapping a key to 5 grants that key -5, cancelling the earlier
            // grant.
            Map<String, Integer> fake = new HashMap<String, Integer>();
            for (String key : info.data.keySet()) {
                fake.put(key, -info.data.get(key)/*还原领取前预先发放的奖励*/);
            }
            ForumSdk.grantRewards(fake);
            parent.fragment.showToast("奖励领取失败");
        }
    }

    @Override
    public final void onError(int errno, String error) {
        parent.fragment.hideHomeProgress();
        // This is the same rollback as the non-1 branch, so data {k: 3} becomes {k: -3} before it
        // is granted.
        Map<String, Integer> fake = new HashMap<String, Integer>();
        for (String key : info.data.keySet()) {
            fake.put(key, -info.data.get(key)/*还原领取前预先发放的奖励*/);
        }
        ForumSdk.grantRewards(fake);
        parent.fragment.showToast("奖励领取失败");
    }
}
