/*
 * Dismisses the sign-in dialog on a cancel click and then runs its cancelAction, when showSignIn
 * was given one.
 */
package cn.elmeto.forum.ui.widget;

import android.view.View;

final class CancelClickListener
    implements android.view.View.OnClickListener
{
    final SignInDialog dialog;

    CancelClickListener(SignInDialog signindialog)
    {
        dialog = signindialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        if (dialog.cancelAction != null)
            dialog.cancelAction.run();
    }
}
