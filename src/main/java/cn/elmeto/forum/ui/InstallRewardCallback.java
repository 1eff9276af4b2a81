/*
 * Receives the result of an install-bonus request that ZrForumPageFragment.requestSignReward
 * starts with an app id and name. On a bonus it always logs an event whose name ends in that id.
 * Only when the bonus carries a data map does it grant the rewards, show the description in a long
 * toast and open a confirmation message dialog. Errors are ignored.
 */
package cn.elmeto.forum.ui;

import cn.elmeto.forum.ForumSdk;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class InstallRewardCallback implements SignApi.BonusCallback {
	final ZrForumPageFragment fragment;
	final String key;
	final String appName;

	InstallRewardCallback(ZrForumPageFragment fragment, String key,
			String appName) {
		this.fragment = fragment;
		this.key = key;
		this.appName = appName;
	}

	@Override
	public final void onBonus(SignBonusInfo.BonusInfo info) {
		fragment.notifyHostText("install_reward_" + key);
		if (info.data != null) {
			String message = String.format("系统检测到你已安装《%s》，奖励%s", appName,
					info.desc);
			ForumSdk.grantRewards(info.data);
			fragment.showToastLong(info.desc);
			fragment.forwardMessageDialog("安装成功", message, "确认");
		}
	}

	@Override
	public final void onBonusError(String msg) {
	}
}
