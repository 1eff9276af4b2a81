/*
 * Merges a sign status reply into SignFragment.signInfo and refreshes the list if the fragment is
 * active.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.SignApi;
import cn.elmeto.forum.data.model.sign.SignInfo;

final class SignInfoCallback implements SignApi.SignStatusCallback {
    final SignFragment fragment;

    SignInfoCallback(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatus(SignInfo info) {
        fragment.hideHomeProgress();
        // A reply with neither bonusInfo nor appInfo carries status only. If its size differs from
        // the known app list, ts is zeroed and the full info reloaded, returning before any
        // refresh.
        if (info.bonusInfo == null && info.appInfo == null) {
            if (info.status.size() != fragment.signInfo.appInfo.size()) {
                fragment.signInfo.ts = 0;
                fragment.loadSignInfo();
                return;
            } else {
                fragment.signInfo.status = info.status;
            }
        } else {
            // A full reply replaces signInfo, and the current app is then moved to the front.
            fragment.signInfo = info;
            SignFragment.moveCurrentAppFirst(fragment);
        }
        if (fragment.active)
            fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStatusError() {
        fragment.hideHomeProgress();
        fragment.showToast("获取应用信息失败！");
    }
}
