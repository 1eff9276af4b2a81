/*
 * Reacts to tab changes on the sign screen. The sign tab does nothing, the forum tab asks the host
 * to show the forum, and any other id is ignored.
 */
package cn.elmeto.forum.ui.fragment;

import android.widget.RadioGroup;

import cn.elmeto.forum.ForumResources;

final class SignTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final SignFragment fragment;

    SignTabCheckListener(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id != ForumResources.Id.tab_sign) {
            if (id == ForumResources.Id.tab_forum)
                fragment.notifyHost("forum", null);
        }
    }
}
