/*
 * Dismisses the sign-in dialog on a confirm click, then runs confirmAction when it is not null;
 * showSignIn resets it to null.
 */
package cn.elmeto.forum.ui.widget;

import android.view.View;

final class ConfirmClickListener
    implements android.view.View.OnClickListener
{
    final SignInDialog dialog;

    ConfirmClickListener(SignInDialog signindialog)
    {
        dialog = signindialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        if (dialog.confirmAction != null)
            dialog.confirmAction.run();
    }
}
