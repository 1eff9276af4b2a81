/*
 * Click handler for the countdown label that asks AuthManager, if an instance exists, to request
 * status for display; it fires only on taps without a drag.
 */
package cn.elmeto.auth.widget;

import android.view.View;

import cn.elmeto.auth.callback.AuthManager;

final class TextClickListener implements View.OnClickListener {
    final AdjustableTextView view;

    TextClickListener(AdjustableTextView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        AuthManager mgr = AuthManager.getInstance();
        if (mgr != null) {
            mgr.requestStatusForShow();
        }
    }
}
