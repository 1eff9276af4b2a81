package cn.elmeto.forum.ui.fragment;

import android.view.View;

import cn.elmeto.forum.api.Session;

/**
 * Shows the current session avatar full-screen each time the icon is tapped.
 */
final class SignButtonClickListener implements View.OnClickListener {
    final SignFragment fragment;

    SignButtonClickListener(SignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.showHostToast(Session.getInstance().getAvatar());
    }
}
