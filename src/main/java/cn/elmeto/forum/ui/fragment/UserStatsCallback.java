/*
 * Shows the user's post and like counts on the sign screen once they load. Both results are
 * dropped when the fragment is no longer active, and a null result is ignored.
 */
package cn.elmeto.forum.ui.fragment;

import cn.elmeto.forum.api.UserApi;
import cn.elmeto.forum.data.model.user.UserStatsInfo;

final class UserStatsCallback implements UserApi.UserStatsCallback {
    final SignFragment fragment;

    UserStatsCallback(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object o) {
        UserStatsInfo ui = (UserStatsInfo)o;
        if (ui != null && fragment.active)
            SignFragment.showUserStats(fragment, ui.postNum, ui.likeNum);
    }

    @Override
    public final void onError(int errno, String error) {
        if (fragment.active)
            fragment.showToast(error);
    }
}
