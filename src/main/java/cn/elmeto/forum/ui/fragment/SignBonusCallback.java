/*
 * Handles the bonus reply on the sign details screen. With no bonus data it shows the message,
 * notifies the host and refreshes. Otherwise it asks for confirmation in a dialog whose confirm
 * action is ClaimRewardRunnable and decline action is IgnoreRewardRunnable, and both of these read
 * this callback's fields.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.ForumResources;
import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignBonusInfo;

final class SignBonusCallback implements SignApi.BonusCallback {
    final SignDetailsFragment fragment;
    /**
     * showDialog picks the message wording here and, in ClaimRewardResultCallback, decides whether
     * a sign reward request follows; appName, packageName and version feed that request.
     */
    final boolean showDialog;
    final String appName;
    final String packageName;
    final String version;

    SignBonusCallback(SignDetailsFragment fragment, boolean showDialog, String appName, String packageName, String version) {
        this.fragment = fragment;
        this.showDialog = showDialog;
        this.appName = appName;
        this.packageName = packageName;
        this.version = version;
    }

    @Override
    public final void onBonus(SignBonusInfo.BonusInfo bonus) {
        fragment.hideHomeProgress();
        if (bonus.data == null) {
            fragment.showToast(bonus.desc);
            fragment.notifyHostText("read_reward");
            fragment.adapter.notifyDataSetChanged();
        } else {
            String desc;
            // The app name appears in the message only when showDialog is false.
            if (showDialog)
                desc = String.format(fragment.getString(ForumResources.Strings.bonus_confirm), bonus.desc);
            else
                desc = String.format(fragment.getString(ForumResources.Strings.bonus_confirm_with_app), bonus.desc, appName);
            fragment.forwardConfirmDialog("温馨提示", desc, new ClaimRewardRunnable(this), new IgnoreRewardRunnable(this), "确认", "我不需要");
        }
    }

    @Override
    public final void onBonusError(String msg) {
        fragment.hideHomeProgress();
        fragment.showToast(msg);
    }
}
